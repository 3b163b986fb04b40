// Stand-in for the application server's metamodel API (not available here): any model element.
package com.trifork.eas.api.metamodel;

public interface ModelElement {

    void setName(String name);

    void setDescription(String description);

    void setOwner(Namespace owner);
}
