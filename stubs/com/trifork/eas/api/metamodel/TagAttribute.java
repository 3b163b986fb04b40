// Stand-in for the application server's metamodel API (not available here): a JSP tag attribute.
package com.trifork.eas.api.metamodel;

public interface TagAttribute extends ModelElement {

    void setRTExprValue(boolean rtExprValue);

    void setFragment(boolean fragment);

    void setRequired(boolean required);

    void setType(Class type);
}
