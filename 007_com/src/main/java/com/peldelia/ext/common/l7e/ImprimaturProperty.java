/*
 * Abstract base for one named licence entry, holding its value, message, privilege and owning
 * licence. An entry can act as a group whose children are kept in a map keyed by name. Subclasses
 * supply the single-value check validate(String); the no-argument validate combines that check
 * with the children's results. Identity, ordering and text output are all based on the name, and
 * group output lists children in the order given by Constant.getComponentOrder.
 */
package com.peldelia.ext.common.l7e;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public abstract class ImprimaturProperty implements Comparator<ImprimaturProperty> {
    private String name;

    private String value;

    private boolean required;

    private String message;

    private String privilege;

    private Imprimatur imprimatur;

    private boolean dynamic = false;

    private boolean group;

    /**
     * Children keyed by their name; this map stays empty unless the entry is a group.
     */
    private Map<String, ImprimaturProperty> comps = new HashMap<String, ImprimaturProperty>();

    public ImprimaturProperty() {
    }

    public ImprimaturProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * 增加组件
     * 
     * @param property
     */
    public void addComps(ImprimaturProperty property) {
        if (property != null) {
            // A child with the same name replaces the one added before it.
            getComps().put(property.getName(), property);
            // The child takes this entry's current licence, so the parent's licence should be set
            // before children are added or they receive null.
            property.setImprimatur(this.getImprimatur());
        }
    }

    /**
     * license验证
     * 
     * @return
     */
    abstract public boolean validate(String value);

    /**
     * Default for validator-based checks: always fails unless a subclass overrides it.
     */
    public boolean validate(String value, IImprimaturValidator validator){
        return false;
    }
    
    /**
     * 获取Property验证结果，组件则验证所有子Property
     * 
     * @return
     */
    public boolean validate() {
        if (!isGroup()) {
            // The cast picks the abstract single-argument overload instead of the two-argument
            // one.
            return validate((String)null);
        } else {
            boolean subSucess = true;
            for (ImprimaturProperty subProperty : comps.values()) {
                if (!subProperty.validate()) {
                    subSucess = false;
                }
                // Stops at the first failing child; the group's own check still runs, and both
                // must pass.
                if (!subSucess) {
                    break;
                }
            }
            return validate((String)null) && subSucess;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    /**
     * 如果是动态变量，运行时可以不设置进来
     * 
     * @param dynamic
     */
    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Imprimatur getImprimatur() {
        return imprimatur;
    }

    public void setImprimatur(Imprimatur imprimatur) {
        this.imprimatur = imprimatur;
    }

    public int compare(ImprimaturProperty o1, ImprimaturProperty o2) {
        // A null on either side is ordered as equal, and any other pair is compared by name.
        if (o1 == null || o2 == null) {
            return 0;
        }
        if (o1 instanceof ImprimaturProperty && o2 instanceof ImprimaturProperty) {
            return o1.getName().compareTo(o2.getName());
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o instanceof ImprimaturProperty) {
            // Equality depends only on the name, so entries with different values or types but the
            // same name are equal.
            if(((ImprimaturProperty) o).getName().equals(this.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer(getName());
        buffer.append("=");
        buffer.append(getValue());
        // The privilege is appended right after the value with no separator.
        if (getPrivilege() != null) {
            buffer.append(getPrivilege());
        }
        if (isGroup()) {
            // Children are printed only in the configured component order; a child whose name is
            // not in that list is left out. For example, value 1.0 with child x=y gives
            // "name=1.0[x=y]".
            String[] componentOrders = Constant.getComponentOrder();
            for (int i = 0; i < componentOrders.length; i++) {
                String componentName = componentOrders[i];
                ImprimaturProperty property = comps.get(componentName);
                if (property != null) {
                    buffer.append("[" + property + "]");
                }
            }
        }
        return buffer.toString();
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String fullName() {
        // Requires the owning licence to be set; the result is "<edition>.<name>".
        return this.imprimatur.getEdition() + "." + this.getName();
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public Map<String, ImprimaturProperty> getComps() {
        return comps;
    }

    public void setComps(Map<String, ImprimaturProperty> comps) {
        this.comps = comps;
    }

    /**
     * 展示对应的warning
     * @return warn字符串
     */
    public String showLimitedWarning() {
        // An empty string means no warning; the start-up listener logs only non-empty results.
        return "";
    }
}
