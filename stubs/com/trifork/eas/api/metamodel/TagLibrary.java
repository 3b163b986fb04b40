// Stand-in for the application server's metamodel API (not available here): a JSP tag library,
// listing its validator and tags.
package com.trifork.eas.api.metamodel;

public interface TagLibrary extends Namespace {

    void setJSPVersion(String jspVersion);

    void setURI(String uri);

    void setDisplayName(String displayName);

    void setLargeIcon(String largeIcon);

    void setListenerClasses(Class[] listenerClasses);

    void setLocation(String location);

    void setSmallIcon(String smallIcon);

    void setTagLibraryVersion(String tagLibraryVersion);
}
