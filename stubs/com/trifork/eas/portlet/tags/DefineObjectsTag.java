// Stand-ins for the application server's portlet tag handlers (not available here). Model only
// resolves them by name, so they are empty.
package com.trifork.eas.portlet.tags;

public class DefineObjectsTag {

    public static class TEI {
    }
}

class ParamTag {
}

class AbstractURLTag {

    public static class TEI {
    }
}

class ActionURLTag {
}

class RenderURLTag {
}

class ResourceURLTag {
}

class NamespaceTag {
}

class PropertyTag {
}
