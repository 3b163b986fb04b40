// Stand-in for the application server's metamodel API (not available here): a JSP tag library
// validator.
package com.trifork.eas.api.metamodel;

import java.util.Map;

public interface TagValidator extends ModelElement {

    void setInitParams(Map initParams);

    void setValidatorClass(Class validatorClass);
}
