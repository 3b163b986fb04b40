// Stand-in for the application server's metamodel API (not available here): a web application,
// listing its tag libraries.
package com.trifork.eas.api.metamodel;

import java.util.Map;

public interface WebApplication extends Namespace {

    /** Loads the application's tag libraries; the server's model builder supplies it. */
    interface TagLibLoader {
    }

    void setURI(String uri);

    void setApplicationRootDir(String applicationRootDir);

    void setAuthMethod(String authMethod);

    void setContextParams(Parameter[] contextParams);

    void setContextRoot(String contextRoot);

    void setDeployedAppName(String deployedAppName);

    void setDisplayName(String displayName);

    void setDistributable(boolean distributable);

    void setEndpointNames(String[] endpointNames);

    void setErrorCodePageMap(Map errorCodePageMap);

    void setExceptionPageMap(Map exceptionPageMap);

    void setFilterMappings(FilterMapping[] filterMappings);

    void setFormErrorPage(String formErrorPage);

    void setFormLoginPage(String formLoginPage);

    void setInplaceDeployed(boolean inplaceDeployed);

    void setLargeIcon(String largeIcon);

    void setListenerClasses(Class[] listenerClasses);

    void setLocaleEncodingMap(Map localeEncodingMap);

    void setMimeMap(Map mimeMap);

    void setMonitoredFiles(String[] monitoredFiles);

    void setPersistentSessions(boolean persistentSessions);

    void setRealmName(String realmName);

    void setRepositoryDir(String repositoryDir);

    void setSecurityRealm(String securityRealm);

    void setSessionTimeout(int sessionTimeout);

    void setSmallIcon(String smallIcon);

    void setSpecVersion(String specVersion);

    void setTagLibLoader(TagLibLoader tagLibLoader);

    void setWelcomeFiles(String[] welcomeFiles);

    void setTagLibMap(Map tagLibMap);
}
