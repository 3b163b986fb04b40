// Stand-in for the application server's metamodel API (not available here): a filter mapping.
package com.trifork.eas.api.metamodel;

public interface FilterMapping {
}
