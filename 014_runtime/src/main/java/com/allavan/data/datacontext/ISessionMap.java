package com.allavan.data.datacontext;

/**
 * A session seen as a map; the root object is the session itself (an HttpSession in the web layer).
 */
public interface ISessionMap {

	Object getRootObject();

}
