/*
 * Runs a logic flow for a Flex caller, carrying a session map in and out. invoke splits the dotted
 * business-logic name into component and flow, builds the parameter set, and binds a fresh MUO
 * data context made from the session by bindMuo. It then runs the flow, reads its return variables
 * in their declared order from the context's "data" map, and converts non-basic values through a
 * data introspector. synchronizeMuo builds the session that goes back to the caller, and invoke
 * wraps it with the return values in a map keyed "userSession" and "data". The previous MUO
 * context is restored in finally whatever the outcome.
 */
package com.allavan.access.client;

import com.allavan.common.muo.mbean.SessionManagerConfigModel;
import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.IMUODataContext;
import com.allavan.data.datacontext.IMapContextFactory;
import com.allavan.data.datacontext.UserObject;
import com.allavan.engine.core.IVariable;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.access.client.LogicFlowIntrospector;
import com.peldelia.ext.common.muo.MUODataContextHelper;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.datacontext.http.MUODataContext;
import com.peldelia.ext.engine.component.LogicflowInvokerHelper;
import com.peldelia.ext.engine.core.IParameterSet;
import com.peldelia.ext.engine.core.IRuntimeContext;
import com.peldelia.ext.engine.core.OperationHelper;
import com.peldelia.ext.engine.core.introspector.DataIntrospectorRegsiter;
import com.peldelia.ext.engine.core.introspector.IDataIntrospector;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Invokes a logic flow for a Flex client, carrying the user session along
 */
public class FlexInvoker {
	
	private static final Logger logger = TraceLoggerFactory.getLogger(FlexInvoker.class);

	public Object invoke(Object session,String bizLogicName, Object[] params) {
		// The name must contain at least two dots: for "com.a.Order.save.biz" the value of temp is
		// "com.a.Order.save", componentName is "com.a.Order" and flowName is "save"; with fewer
		// dots lastIndexOf gives -1 and substring throws.
		if(!bizLogicName.endsWith("biz") && !bizLogicName.endsWith("bizx"))
			throw new IllegalArgumentException("bizLogicName must end with 'biz' or 'bizx'");
		
		String temp = bizLogicName.substring(0,bizLogicName.lastIndexOf("."));
		String componentName = temp.substring(0,temp.lastIndexOf("."));
		String flowName = temp.substring(temp.lastIndexOf(".")+1);

		IParameterSet parameterSet = OperationHelper.createFlexParamSet(params, componentName,flowName);
		// Captured before binding so that finally can restore the caller's context even when the
		// flow fails.
		IMUODataContext oldMuo =  DataContextManager.current().getMUODataContext();
		IMapContextFactory factory = null;
		try{
			@SuppressWarnings("unchecked")
			Map<String,Object> userSession = (Map<String,Object>)session;
			IMUODataContext muo = FlexInvoker.bindMuo(userSession);
			factory = MUODataContextHelper.bind(muo);
			IRuntimeContext context = LogicflowInvokerHelper.invokeLogicflow(parameterSet, componentName,flowName);

			@SuppressWarnings("unchecked")
			Map<String,Object> data = (Map<String,Object>)context.get("data");
			LogicFlowIntrospector logicIntrospector = new LogicFlowIntrospector();
			IVariable[] retVars = logicIntrospector.getReturnParams(componentName, flowName);
			Object[] rets = new Object[retVars.length];
			int index = 0;

			for(IVariable retVar:retVars){
				Object retData = null;
				// Null values and basic types pass through as they are; any other object is
				// converted with the introspector registered for its runtime class.
				Class<?> clazz = data.get(retVar.getName()) == null ? null : data.get(retVar.getName()).getClass();
				if(clazz == null || ClassHelper.isBasicType(clazz)){
					retData = data.get(retVar.getName());
				}else{
					IDataIntrospector introspector =  DataIntrospectorRegsiter.getIntrospector(clazz);
					retData = introspector.unIntrospector(data.get(retVar.getName()));
				}
				// Fills rets in the order getReturnParams lists the variables, so the caller
				// matches results by position, not by name.
				Array.set(rets, index, retData);
				index ++;
			}
			
			Object retUserSession = FlexInvoker.synchronizeMuo(muo);
			Map<String,Object> retData = new HashMap<String,Object>();
			retData.put("userSession",  retUserSession);
			retData.put("data", rets);
			return retData;
		}catch(Throwable e){
			logger.error(e);
			throw new EOSRuntimeException(e);
		}finally{
			//put muo contextFactory back to MuoDataContext
			MUODataContextHelper.unbind(factory);
			DataContextManager.current().setMUODataContext(oldMuo);
		}

	}

	/**
	 * Build MuoDataContext from remote invoke parameter
	 */
	@SuppressWarnings("unchecked")
	public static IMUODataContext bindMuo(Map userSession) {
		// Assemble muo dataContext configtable value, get config value from SessionManager
		SessionManagerConfigModel model = MUODataContextHelper.getSessionManagerConfigModel();

		// The managed keys come from the session manager configuration, not from the incoming
		// session; synchronizeMuo later reports changes only for these keys.
		String[] managedKeys = model.getMuoItem().keys();

		MUODataContext muo = new MUODataContext(managedKeys);
		muo.setAutoCreatePath(true);

		Map userConfig = model.getMuoItem().getMap();
		for(Iterator iterator = userConfig.keySet().iterator();iterator.hasNext();){
			String key = (String)iterator.next();
			String type = (String)userConfig.get(key);
			// Keys are normalized to start with a slash, so "orgId" becomes "/orgId" and is
			// registered as "xpath:/orgId"; an empty key makes charAt(0) throw.
			if(key.charAt(0) != '/')
				key = "/"+key;
			muo.addTypeMapping("xpath:"+key, type);
		}

		//get table value from remote invoke parameter
		Map values = new HashMap();
		// Null and basic-type session values are stored directly under their name; other objects
		// are flattened into values by their class's introspector under the variable name.
		for (Iterator iterator = userSession.keySet().iterator();iterator.hasNext();) {
			String varName = (String)iterator.next();
			Object userData = userSession.get(varName);
			if(userData != null && !ClassHelper.isBasicType(userData.getClass())){
				IDataIntrospector dataIntrospector =  DataIntrospectorRegsiter.getIntrospector(userData.getClass());
				dataIntrospector.introspector(userData, varName, values);
			}else{
				values.put(varName, userData);
			}
		}

		//set table
		for(Iterator iterator=values.keySet().iterator();iterator.hasNext();){
			// Entries are set in HashMap iteration order, which is unspecified.
			String key = (String)iterator.next();
			muo.set(key, values.get(key));
		}
		return muo;
	}

	/**
	 * According to whether changed, synchronize muo value 
	 */
	public static Object synchronizeMuo(IMUODataContext muo) {
		// The user object is always included under "userObject"; other managed keys are added only
		// when flagged as changed.
		Map<String,Object> userMap = new HashMap<String,Object>();
		IDataIntrospector introspector =  DataIntrospectorRegsiter.getIntrospector(UserObject.class);
		userMap.put("userObject", introspector.unIntrospector(muo.getUserObject()));

		// Flags are read by position, so indexes[i] refers to managerKeys[i]; the loop runs over
		// the flag array's length.
		boolean[] indexes = muo.keysIsChanged();
		String[] managerKeys = muo.getManagedKeys();
		//according to whether changed,remote call set param
		for(int i=0;i<indexes.length;i++){
			boolean bValue = indexes[i];
			if(bValue){
				Object data = muo.get(managerKeys[i]);
				// A changed key whose value is now null is put as an explicit null, so the
				// returned map tells a cleared key (present, null) apart from an unchanged one
				// (absent).
				if(data == null){
					userMap.put(managerKeys[i], null);
					continue;
				}
				IDataIntrospector introspector2 = DataIntrospectorRegsiter.getIntrospector(data.getClass());
				userMap.put(managerKeys[i], introspector2.unIntrospector(data));
			}
		}
		return userMap;
	}




}
