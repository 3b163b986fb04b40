// Stand-in for the application server's metamodel API (not available here): an element that lists
// other elements.
package com.trifork.eas.api.metamodel;

public interface Namespace extends ModelElement {

    void setModelElements(ModelElement[] modelElements);
}
