// Stand-in for the application server's metamodel API (not available here): a context parameter.
package com.trifork.eas.api.metamodel;

public interface Parameter {
}
