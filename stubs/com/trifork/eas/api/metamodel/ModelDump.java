// Stand-in for the application server's metamodel API (not available here): a model dump.
package com.trifork.eas.api.metamodel;

/**
 * A generated class that rebuilds a deployed model. The model builder constructs it with a
 * MetaModelFactory and calls load().
 */
public interface ModelDump {

    Namespace load() throws Exception;
}
