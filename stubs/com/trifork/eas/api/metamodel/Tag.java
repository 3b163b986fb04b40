// Stand-in for the application server's metamodel API (not available here): a JSP tag, listing its
// attributes.
package com.trifork.eas.api.metamodel;

public interface Tag extends Namespace {

    void setTEIClass(Class teiClass);

    void setBodyContent(String bodyContent);

    void setDynamicAttributesEnabled(boolean dynamicAttributesEnabled);

    void setTagClass(Class tagClass);

    void setTagFile(boolean tagFile);

    void setTagFilePath(String tagFilePath);
}
