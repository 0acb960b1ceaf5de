/*
 * Keeps the shared QueryEntityPool in step with ".dbquery" XML resources as they are reported
 * added, modified or removed. doLoad stores each resource's parsed definition list under the
 * resource URI, and each definition under its entity name. A later modification or removal can
 * then look up the list by URI and drop every name that resource registered. loadDefinitions
 * filters by file extension and turns any parse failure into a logged empty list. parse walks
 * QueryEntity elements and their config children to build the definitions.
 */
package com.peldelia.ext.das.entity.startup;

import com.allavan.das.entity.DASEntityRuntimeException;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.XmlUtil;
import com.peldelia.das.entity.impl.QueryEntityDefinition;
import com.peldelia.das.entity.impl.QueryEntityManager;
import com.peldelia.das.entity.impl.QueryEntityPool;
import com.peldelia.ext.das.entity.ExceptionConstant;
import com.peldelia.ext.runtime.resource.loader.AbstractBatchModelLoader;
import com.peldelia.ext.runtime.resource.loader.IModelLoader;
import com.peldelia.ext.runtime.resource.model.IModelResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 查询实体XML文件模型资源加载器。
 */
public class DBQueryFileLoader extends AbstractBatchModelLoader implements IModelLoader {

    /**
     * Used only to record failures caught in loadDefinitions.
     */
    private static final Logger logger = TraceLoggerFactory.getLogger(DBQueryFileLoader.class);

    /**
     * Handles the three arrays in the order added, modified, removed. Each array is iterated
     * directly, so none of them may be null.
     */
    public void doLoad(IModelResource[] addedResource, IModelResource[] modifiedResource, IModelResource[] removedResource) {
        // 新增
        for (IModelResource resource : addedResource) {
            List<QueryEntityDefinition> definitions = loadDefinitions(resource);
            // The URI entry is stored even when the list is empty, for example for a file without
            // the .dbquery suffix. The modified and removed branches need it to find the names to
            // delete.
            QueryEntityPool.INSTANCE.put(resource.getURI(), definitions);
            for (QueryEntityDefinition definition : definitions) {
                // Each definition is also keyed by its entity name, which is the key the modified
                // and removed branches remove.
                QueryEntityPool.INSTANCE.put(definition.getEntityName(), definition);
            }
        }

        // 更改
        for (IModelResource resource : modifiedResource) {
            List<QueryEntityDefinition> removed = (List<QueryEntityDefinition>) QueryEntityPool.INSTANCE.remove(resource.getURI());
            // null when the URI was never registered, for example for a modification reported for
            // a resource not seen as added.
            if (removed != null) {
                for (QueryEntityDefinition definition : removed) {
                    QueryEntityPool.INSTANCE.remove(definition.getEntityName());
                }
            }

            // If the changed file now fails to parse, the resource ends up with an empty list and
            // none of its old names.
            List<QueryEntityDefinition> definitions = loadDefinitions(resource);
            QueryEntityPool.INSTANCE.put(resource.getURI(), definitions);
            for (QueryEntityDefinition definition : definitions) {
                QueryEntityPool.INSTANCE.put(definition.getEntityName(), definition);
            }
        }

        // 删除
        for (IModelResource resource : removedResource) {
            // Same removal steps as the first half of the modified branch, with no reload
            // afterwards.
            List<QueryEntityDefinition> removed = (List<QueryEntityDefinition>) QueryEntityPool.INSTANCE.remove(resource.getURI());
            if (removed != null){
                for (QueryEntityDefinition definition : removed) {
                    QueryEntityPool.INSTANCE.remove(definition.getEntityName());
                }
            }
        }
    }

    /**
     * 根据模型资源加载其中的查询实体元数据。
     * 
     * @param modelResource 模型资源
     * 
     * @return 返回加载完毕的查询实体元数据。
     */
    private List<QueryEntityDefinition> loadDefinitions(IModelResource modelResource) {
        // Throwable is caught so that one broken file yields an empty list instead of aborting the
        // rest of the batch.
        try {
            String filePath = modelResource.getPath();
            // Only the path suffix decides whether a resource is parsed.
            if (filePath.endsWith(".dbquery")) {
                return parse(filePath);
            } else {
                return new ArrayList<QueryEntityDefinition>(0);
            }
        } catch (Throwable e) {
            logger.error(e);
            return Collections.emptyList();
        }
    }

    private List<QueryEntityDefinition> parse(String filePath) {
        List<QueryEntityDefinition> results = new ArrayList<QueryEntityDefinition>();
        Document document = XmlUtil.parseFile(filePath);
        Element rootElement = document.getDocumentElement();
        // getElementsByTagName matches all descendants in document order, not only direct
        // children.
        NodeList queryEnitityList = rootElement.getElementsByTagName("QueryEntity");
        int length = queryEnitityList.getLength();
        for (int i = 0; i < length; i++) {
            Element queryEnitityElement = (Element) queryEnitityList.item(i);
            String entityName = queryEnitityElement.getAttribute("name");
            QueryEntityDefinition definition = new QueryEntityDefinition(entityName);
            // Collects config elements anywhere below this entity element, not only its direct
            // children.
            NodeList nodeList = queryEnitityElement.getElementsByTagName("config");
            int size = nodeList.getLength();
            for (int k = 0; k < size; k++) {
                Element element = (Element) nodeList.item(k);
                String db = element.getAttribute("db");
                // The db attribute is mapped through QueryEntityManager.getActualDB before it is
                // stored. A missing attribute arrives here as an empty string, per DOM
                // getAttribute.
                db = QueryEntityManager.getActualDB(db);
                String type = element.getAttribute("type");
                // getTextContent returns the concatenated text of the element and all its
                // descendants.
                String value = element.getTextContent();
                if (value == null || value.equals("")) {
                    value = element.getNodeValue();
                }
                QueryEntityDefinition.Config config = new QueryEntityDefinition.Config();
                config.setDb(db);
                config.setType(type);
                config.setValue(value);
                // A config whose text ends up null or empty is built but never added to the
                // definition.
                if (value != null && !value.equals(""))
                    definition.addConfig(config);
            }
            // An entity that hasDefaultConfig reports as lacking a default config raises
            // DAS_14101026, which rejects every entity in the file.
            if ( definition.getEntityName() == null || 
                 !definition.hasDefaultConfig() ) {
                throw new DASEntityRuntimeException( ExceptionConstant.DAS_14101026 );
            }
            results.add(definition);
        }
        return results;
    }

    

}
