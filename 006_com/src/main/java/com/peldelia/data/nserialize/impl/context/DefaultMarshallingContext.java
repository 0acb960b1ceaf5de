/*
 * Drives a recursive object-graph serialization into nodes, handing each value to a handler from
 * the registry chosen by its class, and keeps state that is shared across the recursion. Each
 * complex object records the absolute path of its first node. If the object is met again while it
 * is still being written, an sdo:ref attribute pointing at that path is emitted instead of
 * recursing, and when a depth limit is set a synchronization is also queued. When the outermost
 * call returns, the context switches to a finished state and runs the queued synchronizations,
 * whose nested marshal calls are then routed through synMarshal. The context also keeps
 * per-namespace qualification flags and resolves node prefixes.
 */
package com.peldelia.data.nserialize.impl.context;

import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.nserialize.SerializeOption;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandlerRegistry;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 元素均为无前缀合格，设置属性时需要处理前缀。
 *
 */
public class DefaultMarshallingContext implements IMarshallingContext
{
    private ISerializationHandlerRegistry registry;
    
    /**
     * Maps each complex object already written to the absolute path of its first node. Only
     * addMarshalledObject writes to it and nothing in this class removes entries, so a repeat
     * anywhere later in the graph is detected.
     */
    private MarshalledObjectCache marshalledObjects = new MarshalledObjectCache();
    
    /**
     * Holds only objects whose handler call is still in progress. Each is put in before its
     * handler runs and removed after, so being present means the object is an ancestor of the
     * current node, which is a true cycle.
     */
    private MarshalledObjectCache cycleReferences = new MarshalledObjectCache();
    
    private SerializeOption option;
    
    private boolean needWriteTypeMeta;
    
    /**
     * Starts at -1 so that the root call raises it to 0, which is the value currentIsRoot tests
     * for.
     */
    private int depth = -1; // 当前的深度
    
    private boolean mashallingOver = false; // 序列化是否完成
    
    private List synchronizations = new ArrayList(8); // 同步列表

    private boolean containerIsGod;

    
    
    /**
     * 序列化包括2段，第一段写出对象，第二段是当前对象存在循环引用的情况下，将进入同步
     *
     * @param rootNode
     * @param rootObject
     */
    public void marshal(ISerializationNode rootNode,Object rootObject){
        marshal(rootNode,null,rootObject);
    }
    
    public void marshal(ISerializationNode node,Class objectExplicitType,Object object){
        marshal(node,objectExplicitType,object,false);
    }
    
    public void marshal(ISerializationNode node,Class objectExplicitType,Object object,boolean containerIsGod){
        // The previous flag is restored after a normal return, so a nested call with a different
        // value does not change what the parent's handler sees once control comes back to it.
        boolean oldContainerIsGod = this.containerIsGod;
        this.containerIsGod = containerIsGod;
        // Once the first pass has finished, every later call, such as those made while
        // synchronizations run, takes the second-pass route.
        if(mashallingOver){
            synMarshal(node,objectExplicitType,object);
            return;
        }
        
        depth++;
        
        if(object==null){
            retrieveHandler(null).marshal(node,objectExplicitType,object,this);
        }else{
            // Basic types skip all reference tracking. A declared type, if one is given, picks the
            // handler, and otherwise the runtime class does.
            if(ClassHelper.isBasicType(object.getClass())){
                Class retrieveClass = (objectExplicitType!=null)?objectExplicitType:object.getClass();
                retrieveHandler(retrieveClass).marshal(node,objectExplicitType,object,this);
            }else{
                // Metadata is needed when the declared type differs from the runtime class. For
                // example, a HashMap value with a null declared type gives true, unless the
                // container flag forces false.
                needWriteTypeMeta = containerIsGod?false:((objectExplicitType!=object.getClass()));
                String existingReferenceKey = (String)marshalledObjects.get(object); // 取得当前序列化该对象所在路径
                if(existingReferenceKey!=null){ // 检查是否存在循环引用。可循环引用的对象为复杂对象，不包括基本类型对象
                    // The object is an ancestor of this node, so recursing would never end; a
                    // reference to its recorded path is written instead.
                    if(cycleReferences.get(object)!=null){
                        node.addAttribute("sdo","ref","commonj.sdo","#"+existingReferenceKey.toString());
                        // With a depth option of -1 nothing is queued. Otherwise a synchronization
                        // is queued only at or above the limit, together with the current depth so
                        // that depth can be restored later.
                        if(getOption().getDepth()!=-1
                            &&depth<=getOption().getDepth()){
                            synchronizations.add(new MarshallingSynchronization(depth,node,object));
                        }
                    }else{
                    	// The object was seen before but is not an ancestor, so it is a shared
                    	// reference: it is written again in full, its first path is kept, and it
                    	// is guarded only for the length of its own handler call.
                    	cycleReferences.put(object,"1");
                        retrieveHandler(object.getClass()).marshal(node,objectExplicitType,object,this);
                        cycleReferences.remove(object);
                    }
                }else{
                	// On first sight the path is recorded before the handler runs, so that
                	// descendants pointing back to this object can find it.
                	cycleReferences.put(object,"1");
                    addMarshalledObject(node,object);
                    retrieveHandler(object.getClass()).marshal(node,objectExplicitType,object,this);
                    cycleReferences.remove(object);
                }
            }
        }
        this.containerIsGod = oldContainerIsGod;
        depth--;
        // True only once, when the root call unwinds.
        if(depth==-1&&!mashallingOver){
            mashallingOver = true; // 标记序列化结束
            // The flag is already set, so nested calls go to synMarshal, which never adds to the
            // list, and the list is not changed while it is being iterated.
            for(java.util.Iterator it=synchronizations.iterator();it.hasNext();){
                IMarshallingSynchronization syn = (IMarshallingSynchronization)it.next();
                depth = syn.getObjectDepth()-1; // 重写置结点深度,在run中会++
                syn.run(this);
            }
        }
    }
    
    /**
     * Second pass: there are no cycle checks and no reference attributes, and type metadata is
     * switched off for the handler.
     */
    private void synMarshal(ISerializationNode node,Class objectExplicitType,Object object){
        if(!mashallingOver){
            throw new IllegalStateException("the marshalling is not over,so cannot invoke this method.");
        }
        depth++;
        
        needWriteTypeMeta = false;
        String existingReferenceKey = (String)marshalledObjects.get(object); // 取得当前序列化该对象所在路径
        // For example, with a limit of 3, an already-written object reached at depth 4 is dropped,
        // and depth is undone so that the counter stays balanced.
        if(existingReferenceKey!=null&&getOption().getDepth()!=-1
            &&depth>getOption().getDepth()){
            depth--;
            return;
        }
        
        if(object==null){
            retrieveHandler(null).marshal(node,objectExplicitType,object,this);
        }else{
            retrieveHandler(object.getClass()).marshal(node,objectExplicitType,object,this);
        }
        depth--;
    }
    
    
    
    public void setHandlerRegistry(ISerializationHandlerRegistry registry){
        this.registry = registry;
    }
    
    public ISerializationHandler retrieveHandler(Class clazz){
        return getHandlerRegistry().retrieveHandler(clazz);
    }
    
    
    public SerializeOption getOption() {
        if(option==null){
            option = new SerializeOption();
        }
        return option;
    }

    public void setOption(SerializeOption option) {
        this.option = option;
    }

    
    
    public boolean containerIsGod() {
        return containerIsGod;
    }

    public void addMarshalledObject(ISerializationNode node,Object object){
        String currentPath = node.getAbsolutePath();
        marshalledObjects.put(object,currentPath);
    }
    
    public boolean currentIsRoot() {
        return depth==0;
    }

    /**
     * Falls back to the shared DEFAULT registry on first use if none has been set.
     */
    public ISerializationHandlerRegistry getHandlerRegistry() {
        if(registry==null){
            registry = ISerializationHandlerRegistry.DEFAULT;
        }
        return registry;
    }
    
    public boolean needWriteTypeMeta() {
        return needWriteTypeMeta;
    }
    
    private Map<String,Boolean> elementIsQualifiedMap=new HashMap<String,Boolean>();
    private Map<String,Boolean> attributeIsQualifiedMap=new HashMap<String,Boolean>();
    /**
     * A namespace that has never been set reports false.
     */
    public boolean elementIsQualified(String namespaceURI){
    	Boolean result = elementIsQualifiedMap.get(namespaceURI);
	    return result==null?Boolean.FALSE.booleanValue():result.booleanValue();
    }
    public boolean attributeIsQualified(String namespaceURI){
    	Boolean result = attributeIsQualifiedMap.get(namespaceURI);
	    return result==null?Boolean.FALSE.booleanValue():result.booleanValue();
    }
    public void setElementIsQualified(String namespaceURI,boolean isQualified){
    	elementIsQualifiedMap.put(namespaceURI, isQualified);
    }
    public void setAttributeIsQualified(String namespaceURI,boolean isQualified){
    	attributeIsQualifiedMap.put(namespaceURI, isQualified);
    }
    /**
     * A ":" result is treated as having no prefix. The namespace is then set on the node with a
     * null prefix, and whatever the node reports afterwards is returned.
     */
    public String getPrefix(ISerializationNode node,String namespaceURI){
    	java.lang.String prefix = node.getPrefix(namespaceURI);
    	if(":".equals(prefix)){ // 无前缀
    		node.setPrefix(null,namespaceURI);
    		prefix = node.getPrefix(namespaceURI);
    	}
		return prefix;
    }

}
