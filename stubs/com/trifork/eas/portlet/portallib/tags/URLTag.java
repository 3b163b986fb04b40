// Stand-ins for the application server's portal library tag handlers and validator (not available
// here). Model only resolves them by name, so they are empty.
package com.trifork.eas.portlet.portallib.tags;

public class URLTag {
}

class IncludeTag {
}

class Validator {
}
