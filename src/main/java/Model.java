/*
 * Builds an in-memory description of one web application and its three JSP tag libraries, creating
 * each object through a metamodel factory and filling its properties with setters. load runs three
 * builder methods in a fixed order, and they share state through the instance fields. The first
 * and second methods stop partway through configuring an attribute that the next method finishes,
 * so none of them can run alone or out of order. Each tag is linked to its library, and each
 * attribute to its tag, in two ways: setOwner on the child and the parent's setModelElements
 * array. load returns the finished web application as a Namespace.
 */
import com.trifork.eas.api.metamodel.FilterMapping;
import com.trifork.eas.api.metamodel.MetaModelFactory;
import com.trifork.eas.api.metamodel.ModelDump;
import com.trifork.eas.api.metamodel.ModelElement;
import com.trifork.eas.api.metamodel.Namespace;
import com.trifork.eas.api.metamodel.Parameter;
import com.trifork.eas.api.metamodel.Tag;
import com.trifork.eas.api.metamodel.TagAttribute;
import com.trifork.eas.api.metamodel.TagLibrary;
import com.trifork.eas.api.metamodel.TagValidator;
import com.trifork.eas.api.metamodel.WebApplication;

import java.util.HashMap;

/**
 * Keeps each built element in its own field so that a later builder method can reach objects an
 * earlier one created, and so that parents can list children built many lines before. The
 * indentation of the field list mirrors the tree: each attribute field sits under the tag that
 * owns it, and each tag under its library.
 */
public class Model implements ModelDump {
    
    /**
     * Scratch reference, reused several times. It gets a new HashMap before each setter that takes
     * a map, so no two setters receive the same map object and filling one cannot alter another.
     */
    HashMap tmpMap = null;
    /**
     * Source of every metamodel object built here, and of each Class handed to setTagClass,
     * setTEIClass, setType and setValidatorClass through loadClass by name.
     */
    MetaModelFactory factory;

    /**
     * Root of the tree. It owns all three tag libraries, holds them in both its element array and
     * its URI-keyed tag-library map, and is what load returns.
     */
    WebApplication webApp;
    
    
/**
 * First library, holding five tags: defineObjects, param, actionURL, renderURL and namespace,
 * listed in that order at the end of its block.
 */
TagLibrary portletLib;
Tag defineObjectsTag;
Tag paramTag;
        TagAttribute paramNameAttr;
        TagAttribute paramValueAttr;
Tag actionUrlTag;
        TagAttribute actionWindowStateAttr;
        TagAttribute actionPortletModeAttr;
        TagAttribute actionSecureAttr;
        TagAttribute actionVarAttr;
Tag renderUrlTag;
        TagAttribute renderWindowStateAttr;
        TagAttribute renderPortletModeAttr;
        TagAttribute renderSecureAttr;
        TagAttribute renderVarAttr;
Tag namespaceTag;

/**
 * Second library. It reuses the first library's handler classes for the tags both libraries share,
 * and adds property and resourceURL, for seven tags in all. Its action and render URL tags take
 * three more attributes than the first library's.
 */
TagLibrary portlet2Lib;
Tag defineObjects2Tag;
Tag param2Tag;
        TagAttribute param2NameAttr;
        TagAttribute param2ValueAttr;
Tag propertyTag;
        TagAttribute propertyNameAttr;
        TagAttribute propertyValueAttr;
Tag action2UrlTag;
        TagAttribute action2WindowStateAttr;
        TagAttribute action2PortletModeAttr;
        TagAttribute action2SecureAttr;
        TagAttribute action2VarAttr;
        TagAttribute action2CopyParamsAttr;
        TagAttribute action2EscapeXmlAttr;
        TagAttribute action2NameAttr;
Tag render2UrlTag;
        TagAttribute render2WindowStateAttr;
        TagAttribute render2PortletModeAttr;
        TagAttribute render2SecureAttr;
        TagAttribute render2VarAttr;
        TagAttribute render2CopyParamsAttr;
        TagAttribute render2EscapeXmlAttr;
        TagAttribute render2NameAttr;
Tag resourceUrlTag;
        TagAttribute resourceVarAttr;
        TagAttribute resourceSecureAttr;
        TagAttribute resourceEscapeXmlAttr;
        TagAttribute resourceIdAttr;
        TagAttribute resourceCacheabilityAttr;
Tag namespace2Tag;

/**
 * Third library. Its element array holds a validator ahead of its two tags, include and url; the
 * other two libraries hold only tags.
 */
TagLibrary portalLib;
/**
 * Listed as the first element of portalLib's element array, ahead of the tags, and owned by
 * portalLib.
 */
TagValidator portalValidator;
Tag includeTag;
        TagAttribute includeContextRootAttr;
        TagAttribute includePortletNameAttr;
        TagAttribute includeWindowIdAttr;
Tag urlTag;
        TagAttribute urlContextRootAttr;
        TagAttribute urlPortletNameAttr;
        TagAttribute urlWindowStateAttr;
        TagAttribute urlPortletModeAttr;
        TagAttribute urlWindowIdAttr;

    /**
     * Only stores the factory. Nothing is built until load runs, so every other field stays null
     * until then.
     */
    public Model(MetaModelFactory factory) {
        this.factory = factory;
    }

    /**
     * First stage of the build. It sets up the web application, the whole first library, and the
     * second library up to the property tag. It ends after setting only two properties on
     * propertyNameAttr, leaving that attribute without a name, owner or type for
     * buildPortlet2AndPortal to supply.
     */
    void buildApplicationAndPortlet() throws Exception {
        // Runs ahead of every factory.loadClass call in this class. Any lookup of the tag, TEI and
        // validator classes by name through the factory therefore happens after this classpath
        // change.
        factory.expandClassPath("WEB-INF/classes");
        webApp = factory.createWebApplication();
        // Optional scalar properties get null throughout this class, while list-like properties
        // get empty arrays or maps instead (as in the next three lines). Code reading the model
        // can then iterate those lists without a null check.
        webApp.setURI(null);
        webApp.setApplicationRootDir(null);
        webApp.setAuthMethod(null);
        webApp.setContextParams(new Parameter[0]);
        webApp.setContextRoot("");
        webApp.setDeployedAppName(null);
        webApp.setDescription(null);
        // The same string is passed again to setName below, so display name and name match.
        // Changing one without the other makes them differ.
        webApp.setDisplayName("samplesfrontpage.war");
        webApp.setDistributable(false);
        webApp.setEndpointNames(new String[0]);
        
        // Each of the four maps for the web application starts empty. A fresh HashMap is made for
        // each setter, so the error-code, exception, locale-encoding and MIME maps are distinct
        // objects.
        tmpMap = new HashMap();
        webApp.setErrorCodePageMap(tmpMap);
        tmpMap = new HashMap();
        webApp.setExceptionPageMap(tmpMap);
        
        webApp.setFilterMappings(new FilterMapping[0]);
        webApp.setFormErrorPage(null);
        webApp.setFormLoginPage(null);
        webApp.setInplaceDeployed(false);
        webApp.setLargeIcon(null);
        webApp.setListenerClasses(new Class[0]);
        
        tmpMap = new HashMap();
        webApp.setLocaleEncodingMap(tmpMap);
        tmpMap = new HashMap();
        webApp.setMimeMap(tmpMap);
        
        webApp.setMonitoredFiles(new String[0]);
        webApp.setName("samplesfrontpage.war");
        webApp.setOwner(null);
        webApp.setPersistentSessions(false);
        webApp.setRealmName(null);
        webApp.setRepositoryDir(null);
        webApp.setSecurityRealm(null);
        webApp.setSessionTimeout(60);
        webApp.setSmallIcon(null);
        // The specification version is passed as the string "2.4", not as a number.
        webApp.setSpecVersion("2.4");
        // Unlike the tag classes, this loader is found with Class.forName, which uses the class
        // loader of this class rather than the factory. newInstance needs a public no-argument
        // constructor. A missing class or a failed construction ends the build with an exception
        // out of load. A class that does not implement WebApplication.TagLibLoader fails the cast
        // with ClassCastException.
        webApp.setTagLibLoader((WebApplication.TagLibLoader) Class.forName("com.trifork.eas.modelbuilder.DefaultTagLibLoader").newInstance());
        // One welcome file. The array order would be the lookup order if more were added.
        webApp.setWelcomeFiles(new String[] { "index.html" });
        
        // Library properties are set in a fixed pattern that the second and third libraries
        // repeat. The URI set here must match, character for character, the key used for this
        // library in the tag-library map built in buildPortlet2AndPortal.
        portletLib = factory.createTagLibrary();
        portletLib.setJSPVersion(null);
        portletLib.setURI("http://java.sun.com/portlet");
        portletLib.setDescription(null);
        portletLib.setDisplayName(null);
        portletLib.setLargeIcon(null);
        portletLib.setListenerClasses(new Class[0]);
        // Location is a relative path, one TLD file per library.
        portletLib.setLocation("lib/tld/portlet.tld");
        portletLib.setName("StandardPortletTaglib");
        portletLib.setOwner(webApp);
        portletLib.setSmallIcon(null);
        portletLib.setTagLibraryVersion("1.0");
        
        // defineObjects takes no attributes, so its element array is empty rather than null. It
        // has both a TEI class and a tag class, and an empty body.
        defineObjectsTag = factory.createTag();
        // The dollar sign is the binary-name form for a nested class. Loading a nested class by
        // name needs that form, not the dotted source form.
        defineObjectsTag.setTEIClass(factory.loadClass("com.trifork.eas.portlet.tags.DefineObjectsTag$TEI"));
        defineObjectsTag.setBodyContent("empty");
        defineObjectsTag.setDescription(null);
        defineObjectsTag.setDynamicAttributesEnabled(false);
        
        defineObjectsTag.setModelElements(new ModelElement[0]);
        
        defineObjectsTag.setName("defineObjects");
        defineObjectsTag.setOwner(portletLib);
        defineObjectsTag.setTagClass(factory.loadClass("com.trifork.eas.portlet.tags.DefineObjectsTag"));
        defineObjectsTag.setTagFile(false);
        defineObjectsTag.setTagFilePath(null);
        
        // param has no TEI class, so null is passed. Its element array is set only after both
        // attributes exist, further down.
        paramTag = factory.createTag();
        
        paramTag.setTEIClass(null);
        paramTag.setBodyContent("empty");
        paramTag.setDescription(null);
        paramTag.setDynamicAttributesEnabled(false);
        
        paramTag.setName("param");
        paramTag.setOwner(portletLib);
        paramTag.setTagClass(factory.loadClass("com.trifork.eas.portlet.tags.ParamTag"));
        paramTag.setTagFile(false);
        paramTag.setTagFilePath(null);
        
        // Attribute pattern used for every attribute in this class: runtime expressions allowed,
        // not a fragment, type String loaded through the factory. Only the name, owner and
        // required flag vary. Here both name and value are required.
        paramNameAttr = factory.createTagAttribute();
        paramNameAttr.setRTExprValue(true);
        paramNameAttr.setDescription(null);
        paramNameAttr.setFragment(false);
        paramNameAttr.setName("name");
        paramNameAttr.setOwner(paramTag);
        paramNameAttr.setRequired(true);
        paramNameAttr.setType(factory.loadClass("java.lang.String"));
        paramValueAttr = factory.createTagAttribute();
        paramValueAttr.setRTExprValue(true);
        paramValueAttr.setDescription(null);
        paramValueAttr.setFragment(false);
        paramValueAttr.setName("value");
        paramValueAttr.setOwner(paramTag);
        paramValueAttr.setRequired(true);
        paramValueAttr.setType(factory.loadClass("java.lang.String"));
        // The attribute array is assembled only after both attributes exist, so neither slot is
        // null. The order is name, then value.
        paramTag.setModelElements(new ModelElement[]{paramNameAttr,paramValueAttr});
        
        // Body content "JSP" lets this tag hold nested tags, unlike the "empty" tags. All five URL
        // tags across the two portlet libraries use the same AbstractURLTag TEI class and differ
        // in their tag class.
        actionUrlTag = factory.createTag();
        actionUrlTag.setTEIClass(factory.loadClass("com.trifork.eas.portlet.tags.AbstractURLTag$TEI"));
        actionUrlTag.setBodyContent("JSP");
        actionUrlTag.setDescription(null);
        actionUrlTag.setDynamicAttributesEnabled(false);
        
        actionUrlTag.setName("actionURL");
        actionUrlTag.setOwner(portletLib);
        actionUrlTag.setTagClass(factory.loadClass("com.trifork.eas.portlet.tags.ActionURLTag"));
        actionUrlTag.setTagFile(false);
        actionUrlTag.setTagFilePath(null);
        
        // The four actionURL attributes are all optional, and all are typed String, including
        // secure.
        actionWindowStateAttr = factory.createTagAttribute();
        actionWindowStateAttr.setRTExprValue(true);
        actionWindowStateAttr.setDescription(null);
        actionWindowStateAttr.setFragment(false);
        actionWindowStateAttr.setName("windowState");
        actionWindowStateAttr.setOwner(actionUrlTag);
        actionWindowStateAttr.setRequired(false);
        actionWindowStateAttr.setType(factory.loadClass("java.lang.String"));
        actionPortletModeAttr = factory.createTagAttribute();
        actionPortletModeAttr.setRTExprValue(true);
        actionPortletModeAttr.setDescription(null);
        actionPortletModeAttr.setFragment(false);
        actionPortletModeAttr.setName("portletMode");
        actionPortletModeAttr.setOwner(actionUrlTag);
        actionPortletModeAttr.setRequired(false);
        actionPortletModeAttr.setType(factory.loadClass("java.lang.String"));
        actionSecureAttr = factory.createTagAttribute();
        actionSecureAttr.setRTExprValue(true);
        actionSecureAttr.setDescription(null);
        actionSecureAttr.setFragment(false);
        actionSecureAttr.setName("secure");
        actionSecureAttr.setOwner(actionUrlTag);
        actionSecureAttr.setRequired(false);
        actionSecureAttr.setType(factory.loadClass("java.lang.String"));
        actionVarAttr = factory.createTagAttribute();
        actionVarAttr.setRTExprValue(true);
        actionVarAttr.setDescription(null);
        actionVarAttr.setFragment(false);
        actionVarAttr.setName("var");
        actionVarAttr.setOwner(actionUrlTag);
        actionVarAttr.setRequired(false);
        actionVarAttr.setType(factory.loadClass("java.lang.String"));
        // Order is windowState, portletMode, secure, var. renderURL below repeats the same four
        // names in the same order.
        actionUrlTag.setModelElements(new ModelElement[]{actionWindowStateAttr,actionPortletModeAttr,actionSecureAttr,actionVarAttr});
        
        // renderURL matches actionURL except for its tag class. Its attributes are separate
        // objects because each must name renderUrlTag as owner.
        renderUrlTag = factory.createTag();
        renderUrlTag.setTEIClass(factory.loadClass("com.trifork.eas.portlet.tags.AbstractURLTag$TEI"));
        renderUrlTag.setBodyContent("JSP");
        renderUrlTag.setDescription(null);
        renderUrlTag.setDynamicAttributesEnabled(false);
        
        renderUrlTag.setName("renderURL");
        renderUrlTag.setOwner(portletLib);
        renderUrlTag.setTagClass(factory.loadClass("com.trifork.eas.portlet.tags.RenderURLTag"));
        renderUrlTag.setTagFile(false);
        renderUrlTag.setTagFilePath(null);
        
        renderWindowStateAttr = factory.createTagAttribute();
        renderWindowStateAttr.setRTExprValue(true);
        renderWindowStateAttr.setDescription(null);
        renderWindowStateAttr.setFragment(false);
        renderWindowStateAttr.setName("windowState");
        renderWindowStateAttr.setOwner(renderUrlTag);
        renderWindowStateAttr.setRequired(false);
        renderWindowStateAttr.setType(factory.loadClass("java.lang.String"));
        renderPortletModeAttr = factory.createTagAttribute();
        renderPortletModeAttr.setRTExprValue(true);
        renderPortletModeAttr.setDescription(null);
        renderPortletModeAttr.setFragment(false);
        renderPortletModeAttr.setName("portletMode");
        renderPortletModeAttr.setOwner(renderUrlTag);
        renderPortletModeAttr.setRequired(false);
        renderPortletModeAttr.setType(factory.loadClass("java.lang.String"));
        renderSecureAttr = factory.createTagAttribute();
        renderSecureAttr.setRTExprValue(true);
        renderSecureAttr.setDescription(null);
        renderSecureAttr.setFragment(false);
        renderSecureAttr.setName("secure");
        renderSecureAttr.setOwner(renderUrlTag);
        renderSecureAttr.setRequired(false);
        renderSecureAttr.setType(factory.loadClass("java.lang.String"));
        renderVarAttr = factory.createTagAttribute();
        renderVarAttr.setRTExprValue(true);
        renderVarAttr.setDescription(null);
        renderVarAttr.setFragment(false);
        renderVarAttr.setName("var");
        renderVarAttr.setOwner(renderUrlTag);
        renderVarAttr.setRequired(false);
        renderVarAttr.setType(factory.loadClass("java.lang.String"));
        renderUrlTag.setModelElements(new ModelElement[]{renderWindowStateAttr,renderPortletModeAttr,renderSecureAttr,renderVarAttr});
        
        // namespace has neither a TEI class nor attributes, and an empty body.
        namespaceTag = factory.createTag();
        namespaceTag.setTEIClass(null);
        namespaceTag.setBodyContent("empty");
        namespaceTag.setDescription(null);
        namespaceTag.setDynamicAttributesEnabled(false);
        
        namespaceTag.setModelElements(new ModelElement[0]);
        
        namespaceTag.setName("namespace");
        namespaceTag.setOwner(portletLib);
        namespaceTag.setTagClass(factory.loadClass("com.trifork.eas.portlet.tags.NamespaceTag"));
        namespaceTag.setTagFile(false);
        namespaceTag.setTagFilePath(null);
        // Set only after all five tags are fully built, so every slot refers to a finished tag.
        // The array order is the order the library lists its tags.
        portletLib.setModelElements(new ModelElement[]{defineObjectsTag, paramTag, actionUrlTag, renderUrlTag, namespaceTag});
        
        // Same name and version as the first library but a different URI and location. The
        // tag-library map is keyed by URI, so both libraries stay separate entries despite the
        // shared name.
        portlet2Lib = factory.createTagLibrary();
        portlet2Lib.setJSPVersion(null);
        portlet2Lib.setURI("http://java.sun.com/portlet_2_0");
        portlet2Lib.setDescription(null);
        portlet2Lib.setDisplayName(null);
        portlet2Lib.setLargeIcon(null);
        portlet2Lib.setListenerClasses(new Class[0]);
        portlet2Lib.setLocation("lib/tld/portlet_2_0.tld");
        portlet2Lib.setName("StandardPortletTaglib");
        portlet2Lib.setOwner(webApp);
        portlet2Lib.setSmallIcon(null);
        portlet2Lib.setTagLibraryVersion("1.0");
        
        // Uses the same TEI and tag classes as defineObjects in the first library. It is still a
        // separate Tag object, because its owner is portlet2Lib.
        defineObjects2Tag = factory.createTag();
        defineObjects2Tag.setTEIClass(factory.loadClass("com.trifork.eas.portlet.tags.DefineObjectsTag$TEI"));
        defineObjects2Tag.setBodyContent("empty");
        defineObjects2Tag.setDescription(null);
        defineObjects2Tag.setDynamicAttributesEnabled(false);
        
        defineObjects2Tag.setModelElements(new ModelElement[0]);
        
        defineObjects2Tag.setName("defineObjects");
        defineObjects2Tag.setOwner(portlet2Lib);
        defineObjects2Tag.setTagClass(factory.loadClass("com.trifork.eas.portlet.tags.DefineObjectsTag"));
        defineObjects2Tag.setTagFile(false);
        defineObjects2Tag.setTagFilePath(null);
        
        // Built exactly like param in the first library, with two required String attributes, but
        // owned by portlet2Lib.
        param2Tag = factory.createTag();
        
        param2Tag.setTEIClass(null);
        param2Tag.setBodyContent("empty");
        param2Tag.setDescription(null);
        param2Tag.setDynamicAttributesEnabled(false);
        
        param2Tag.setName("param");
        param2Tag.setOwner(portlet2Lib);
        param2Tag.setTagClass(factory.loadClass("com.trifork.eas.portlet.tags.ParamTag"));
        param2Tag.setTagFile(false);
        param2Tag.setTagFilePath(null);
        
        param2NameAttr = factory.createTagAttribute();
        param2NameAttr.setRTExprValue(true);
        param2NameAttr.setDescription(null);
        param2NameAttr.setFragment(false);
        param2NameAttr.setName("name");
        param2NameAttr.setOwner(param2Tag);
        param2NameAttr.setRequired(true);
        param2NameAttr.setType(factory.loadClass("java.lang.String"));
        param2ValueAttr = factory.createTagAttribute();
        param2ValueAttr.setRTExprValue(true);
        param2ValueAttr.setDescription(null);
        param2ValueAttr.setFragment(false);
        param2ValueAttr.setName("value");
        param2ValueAttr.setOwner(param2Tag);
        param2ValueAttr.setRequired(true);
        param2ValueAttr.setType(factory.loadClass("java.lang.String"));
        param2Tag.setModelElements(new ModelElement[]{param2NameAttr,param2ValueAttr});
        
        // property exists only in the second library. Like param, it takes a required name and a
        // required value.
        propertyTag = factory.createTag();
        
        propertyTag.setTEIClass(null);
        propertyTag.setBodyContent("empty");
        propertyTag.setDescription(null);
        propertyTag.setDynamicAttributesEnabled(false);
        
        propertyTag.setName("property");
        propertyTag.setOwner(portlet2Lib);
        propertyTag.setTagClass(factory.loadClass("com.trifork.eas.portlet.tags.PropertyTag"));
        propertyTag.setTagFile(false);
        propertyTag.setTagFilePath(null);
        
        // Only runtime-expression and description are set here. The method ends at this point, and
        // buildPortlet2AndPortal sets the rest, so until that method runs the attribute has no
        // name, owner or type.
        propertyNameAttr = factory.createTagAttribute();
        propertyNameAttr.setRTExprValue(true);
        propertyNameAttr.setDescription(null);
    }
    
    /**
     * Second stage of the build. It finishes propertyNameAttr, builds the rest of the second
     * library, then builds the portal library up to the first include attribute, which it also
     * leaves half configured. It reads propertyTag, propertyNameAttr, portletLib, portlet2Lib and
     * webApp from the first stage. If it ran first, propertyNameAttr would still be null and the
     * opening call would throw a NullPointerException.
     */
    void buildPortlet2AndPortal() throws Exception {
        // Completes the attribute begun at the end of buildApplicationAndPortlet, starting with
        // the properties that method did not set.
        propertyNameAttr.setFragment(false);
        propertyNameAttr.setName("name");
        propertyNameAttr.setOwner(propertyTag);
        propertyNameAttr.setRequired(true);
        propertyNameAttr.setType(factory.loadClass("java.lang.String"));
        propertyValueAttr = factory.createTagAttribute();
        propertyValueAttr.setRTExprValue(true);
        propertyValueAttr.setDescription(null);
        propertyValueAttr.setFragment(false);
        propertyValueAttr.setName("value");
        propertyValueAttr.setOwner(propertyTag);
        propertyValueAttr.setRequired(true);
        propertyValueAttr.setType(factory.loadClass("java.lang.String"));
        // The property tag's array is set only now, because its first attribute was finished in
        // this method.
        propertyTag.setModelElements(new ModelElement[]{propertyNameAttr,propertyValueAttr});
        
        // Version-two actionURL carries seven optional attributes: the four from the first library
        // plus copyCurrentRenderParameters, escapeXml and name.
        action2UrlTag = factory.createTag();
        action2UrlTag.setTEIClass(factory.loadClass("com.trifork.eas.portlet.tags.AbstractURLTag$TEI"));
        action2UrlTag.setBodyContent("JSP");
        action2UrlTag.setDescription(null);
        action2UrlTag.setDynamicAttributesEnabled(false);
        
        action2UrlTag.setName("actionURL");
        action2UrlTag.setOwner(portlet2Lib);
        action2UrlTag.setTagClass(factory.loadClass("com.trifork.eas.portlet.tags.ActionURLTag"));
        action2UrlTag.setTagFile(false);
        action2UrlTag.setTagFilePath(null);
        
        action2WindowStateAttr = factory.createTagAttribute();
        action2WindowStateAttr.setRTExprValue(true);
        action2WindowStateAttr.setDescription(null);
        action2WindowStateAttr.setFragment(false);
        action2WindowStateAttr.setName("windowState");
        action2WindowStateAttr.setOwner(action2UrlTag);
        action2WindowStateAttr.setRequired(false);
        action2WindowStateAttr.setType(factory.loadClass("java.lang.String"));
        action2PortletModeAttr = factory.createTagAttribute();
        action2PortletModeAttr.setRTExprValue(true);
        action2PortletModeAttr.setDescription(null);
        action2PortletModeAttr.setFragment(false);
        action2PortletModeAttr.setName("portletMode");
        action2PortletModeAttr.setOwner(action2UrlTag);
        action2PortletModeAttr.setRequired(false);
        action2PortletModeAttr.setType(factory.loadClass("java.lang.String"));
        action2SecureAttr = factory.createTagAttribute();
        action2SecureAttr.setRTExprValue(true);
        action2SecureAttr.setDescription(null);
        action2SecureAttr.setFragment(false);
        action2SecureAttr.setName("secure");
        action2SecureAttr.setOwner(action2UrlTag);
        action2SecureAttr.setRequired(false);
        action2SecureAttr.setType(factory.loadClass("java.lang.String"));
        action2VarAttr = factory.createTagAttribute();
        action2VarAttr.setRTExprValue(true);
        action2VarAttr.setDescription(null);
        action2VarAttr.setFragment(false);
        action2VarAttr.setName("var");
        action2VarAttr.setOwner(action2UrlTag);
        action2VarAttr.setRequired(false);
        action2VarAttr.setType(factory.loadClass("java.lang.String"));
        // Typed String like the others, even though the name suggests a yes-or-no value.
        action2CopyParamsAttr = factory.createTagAttribute();
        action2CopyParamsAttr.setRTExprValue(true);
        action2CopyParamsAttr.setDescription(null);
        action2CopyParamsAttr.setFragment(false);
        action2CopyParamsAttr.setName("copyCurrentRenderParameters");
        action2CopyParamsAttr.setOwner(action2UrlTag);
        action2CopyParamsAttr.setRequired(false);
        action2CopyParamsAttr.setType(factory.loadClass("java.lang.String"));
        action2EscapeXmlAttr = factory.createTagAttribute();
        action2EscapeXmlAttr.setRTExprValue(true);
        action2EscapeXmlAttr.setDescription(null);
        action2EscapeXmlAttr.setFragment(false);
        action2EscapeXmlAttr.setName("escapeXml");
        action2EscapeXmlAttr.setOwner(action2UrlTag);
        action2EscapeXmlAttr.setRequired(false);
        action2EscapeXmlAttr.setType(factory.loadClass("java.lang.String"));
        action2NameAttr = factory.createTagAttribute();
        action2NameAttr.setRTExprValue(true);
        action2NameAttr.setDescription(null);
        action2NameAttr.setFragment(false);
        action2NameAttr.setName("name");
        action2NameAttr.setOwner(action2UrlTag);
        action2NameAttr.setRequired(false);
        action2NameAttr.setType(factory.loadClass("java.lang.String"));
        // The first four slots keep the same order as the first library's actionURL, and the three
        // new attributes follow.
        action2UrlTag.setModelElements(new ModelElement[]{action2WindowStateAttr,action2PortletModeAttr,action2SecureAttr,action2VarAttr,action2CopyParamsAttr,action2EscapeXmlAttr,action2NameAttr});
        
        // Mirrors action2UrlTag attribute for attribute, differing only in its tag class and in
        // which tag owns each attribute.
        render2UrlTag = factory.createTag();
        render2UrlTag.setTEIClass(factory.loadClass("com.trifork.eas.portlet.tags.AbstractURLTag$TEI"));
        render2UrlTag.setBodyContent("JSP");
        render2UrlTag.setDescription(null);
        render2UrlTag.setDynamicAttributesEnabled(false);
        
        render2UrlTag.setName("renderURL");
        render2UrlTag.setOwner(portlet2Lib);
        render2UrlTag.setTagClass(factory.loadClass("com.trifork.eas.portlet.tags.RenderURLTag"));
        render2UrlTag.setTagFile(false);
        render2UrlTag.setTagFilePath(null);
        
        render2WindowStateAttr = factory.createTagAttribute();
        render2WindowStateAttr.setRTExprValue(true);
        render2WindowStateAttr.setDescription(null);
        render2WindowStateAttr.setFragment(false);
        render2WindowStateAttr.setName("windowState");
        render2WindowStateAttr.setOwner(render2UrlTag);
        render2WindowStateAttr.setRequired(false);
        render2WindowStateAttr.setType(factory.loadClass("java.lang.String"));
        render2PortletModeAttr = factory.createTagAttribute();
        render2PortletModeAttr.setRTExprValue(true);
        render2PortletModeAttr.setDescription(null);
        render2PortletModeAttr.setFragment(false);
        render2PortletModeAttr.setName("portletMode");
        render2PortletModeAttr.setOwner(render2UrlTag);
        render2PortletModeAttr.setRequired(false);
        render2PortletModeAttr.setType(factory.loadClass("java.lang.String"));
        render2SecureAttr = factory.createTagAttribute();
        render2SecureAttr.setRTExprValue(true);
        render2SecureAttr.setDescription(null);
        render2SecureAttr.setFragment(false);
        render2SecureAttr.setName("secure");
        render2SecureAttr.setOwner(render2UrlTag);
        render2SecureAttr.setRequired(false);
        render2SecureAttr.setType(factory.loadClass("java.lang.String"));
        render2VarAttr = factory.createTagAttribute();
        render2VarAttr.setRTExprValue(true);
        render2VarAttr.setDescription(null);
        render2VarAttr.setFragment(false);
        render2VarAttr.setName("var");
        render2VarAttr.setOwner(render2UrlTag);
        render2VarAttr.setRequired(false);
        render2VarAttr.setType(factory.loadClass("java.lang.String"));
        render2CopyParamsAttr = factory.createTagAttribute();
        render2CopyParamsAttr.setRTExprValue(true);
        render2CopyParamsAttr.setDescription(null);
        render2CopyParamsAttr.setFragment(false);
        render2CopyParamsAttr.setName("copyCurrentRenderParameters");
        render2CopyParamsAttr.setOwner(render2UrlTag);
        render2CopyParamsAttr.setRequired(false);
        render2CopyParamsAttr.setType(factory.loadClass("java.lang.String"));
        render2EscapeXmlAttr = factory.createTagAttribute();
        render2EscapeXmlAttr.setRTExprValue(true);
        render2EscapeXmlAttr.setDescription(null);
        render2EscapeXmlAttr.setFragment(false);
        render2EscapeXmlAttr.setName("escapeXml");
        render2EscapeXmlAttr.setOwner(render2UrlTag);
        render2EscapeXmlAttr.setRequired(false);
        render2EscapeXmlAttr.setType(factory.loadClass("java.lang.String"));
        render2NameAttr = factory.createTagAttribute();
        render2NameAttr.setRTExprValue(true);
        render2NameAttr.setDescription(null);
        render2NameAttr.setFragment(false);
        render2NameAttr.setName("name");
        render2NameAttr.setOwner(render2UrlTag);
        render2NameAttr.setRequired(false);
        render2NameAttr.setType(factory.loadClass("java.lang.String"));
        render2UrlTag.setModelElements(new ModelElement[]{render2WindowStateAttr,render2PortletModeAttr,render2SecureAttr,render2VarAttr,render2CopyParamsAttr,render2EscapeXmlAttr,render2NameAttr});
        
        // resourceURL has five optional attributes. It has no windowState or portletMode, and adds
        // id and cacheability to var, secure and escapeXml.
        resourceUrlTag = factory.createTag();
        resourceUrlTag.setTEIClass(factory.loadClass("com.trifork.eas.portlet.tags.AbstractURLTag$TEI"));
        resourceUrlTag.setBodyContent("JSP");
        resourceUrlTag.setDescription(null);
        resourceUrlTag.setDynamicAttributesEnabled(false);
        
        resourceUrlTag.setName("resourceURL");
        resourceUrlTag.setOwner(portlet2Lib);
        resourceUrlTag.setTagClass(factory.loadClass("com.trifork.eas.portlet.tags.ResourceURLTag"));
        resourceUrlTag.setTagFile(false);
        resourceUrlTag.setTagFilePath(null);
        
        resourceVarAttr = factory.createTagAttribute();
        resourceVarAttr.setRTExprValue(true);
        resourceVarAttr.setDescription(null);
        resourceVarAttr.setFragment(false);
        resourceVarAttr.setName("var");
        resourceVarAttr.setOwner(resourceUrlTag);
        resourceVarAttr.setRequired(false);
        resourceVarAttr.setType(factory.loadClass("java.lang.String"));
        resourceSecureAttr = factory.createTagAttribute();
        resourceSecureAttr.setRTExprValue(true);
        resourceSecureAttr.setDescription(null);
        resourceSecureAttr.setFragment(false);
        resourceSecureAttr.setName("secure");
        resourceSecureAttr.setOwner(resourceUrlTag);
        resourceSecureAttr.setRequired(false);
        resourceSecureAttr.setType(factory.loadClass("java.lang.String"));
        resourceEscapeXmlAttr = factory.createTagAttribute();
        resourceEscapeXmlAttr.setRTExprValue(true);
        resourceEscapeXmlAttr.setDescription(null);
        resourceEscapeXmlAttr.setFragment(false);
        resourceEscapeXmlAttr.setName("escapeXml");
        resourceEscapeXmlAttr.setOwner(resourceUrlTag);
        resourceEscapeXmlAttr.setRequired(false);
        resourceEscapeXmlAttr.setType(factory.loadClass("java.lang.String"));
        resourceIdAttr = factory.createTagAttribute();
        resourceIdAttr.setRTExprValue(true);
        resourceIdAttr.setDescription(null);
        resourceIdAttr.setFragment(false);
        resourceIdAttr.setName("id");
        resourceIdAttr.setOwner(resourceUrlTag);
        resourceIdAttr.setRequired(false);
        resourceIdAttr.setType(factory.loadClass("java.lang.String"));
        resourceCacheabilityAttr = factory.createTagAttribute();
        resourceCacheabilityAttr.setRTExprValue(true);
        resourceCacheabilityAttr.setDescription(null);
        resourceCacheabilityAttr.setFragment(false);
        resourceCacheabilityAttr.setName("cacheability");
        resourceCacheabilityAttr.setOwner(resourceUrlTag);
        resourceCacheabilityAttr.setRequired(false);
        resourceCacheabilityAttr.setType(factory.loadClass("java.lang.String"));
        resourceUrlTag.setModelElements(new ModelElement[]{resourceVarAttr,resourceSecureAttr,resourceEscapeXmlAttr,resourceIdAttr,resourceCacheabilityAttr});
        
        // Same classes as namespace in the first library, owned by portlet2Lib.
        namespace2Tag = factory.createTag();
        namespace2Tag.setTEIClass(null);
        namespace2Tag.setBodyContent("empty");
        namespace2Tag.setDescription(null);
        namespace2Tag.setDynamicAttributesEnabled(false);
        
        namespace2Tag.setModelElements(new ModelElement[0]);
        
        namespace2Tag.setName("namespace");
        namespace2Tag.setOwner(portlet2Lib);
        namespace2Tag.setTagClass(factory.loadClass("com.trifork.eas.portlet.tags.NamespaceTag"));
        namespace2Tag.setTagFile(false);
        namespace2Tag.setTagFilePath(null);
        // All seven tags are complete at this point. The order matches the order they were built,
        // with property third.
        portlet2Lib.setModelElements(new ModelElement[]{defineObjects2Tag, param2Tag, propertyTag, action2UrlTag, render2UrlTag, resourceUrlTag, namespace2Tag});
        
        // The portal library is the only one of the three given a non-null description, and it has
        // its own URI and TLD location.
        portalLib = factory.createTagLibrary();
        portalLib.setJSPVersion(null);
        portalLib.setURI("http://trifork.com/portlet/portallib");
        portalLib.setDescription("Tag library for aggregating Contoso portlets.");
        portalLib.setDisplayName(null);
        portalLib.setLargeIcon(null);
        portalLib.setListenerClasses(new Class[0]);
        portalLib.setLocation("lib/tld/portallib.tld");
        portalLib.setName("portallib");
        portalLib.setOwner(webApp);
        portalLib.setSmallIcon(null);
        portalLib.setTagLibraryVersion("1.0");
        // Three entries, one per library, each keyed by the exact URI string that library received
        // in setURI. Changing a library's URI means changing its key here too, or a lookup by that
        // URI returns nothing.
        tmpMap = new HashMap();
        tmpMap.put("http://trifork.com/portlet/portallib", portalLib);
        tmpMap.put("http://java.sun.com/portlet", portletLib);
        tmpMap.put("http://java.sun.com/portlet_2_0", portlet2Lib);
        webApp.setTagLibMap(tmpMap); 
        // The element array lists the three libraries in build order. portalLib is included before
        // its validator and tags exist; they are attached to it later.
        webApp.setModelElements(new ModelElement[]{portletLib,portlet2Lib,portalLib});
        
        
        // The validator gets an empty, non-null init-parameter map, a null name, and portalLib as
        // owner. Its validator class is loaded by name like the tag classes.
        portalValidator = factory.createTagValidator();
        portalValidator.setDescription(null);
        tmpMap = new HashMap();
        portalValidator.setInitParams(tmpMap);
        portalValidator.setName(null);
        portalValidator.setOwner(portalLib);
        portalValidator.setValidatorClass(factory.loadClass("com.trifork.eas.portlet.portallib.tags.Validator"));
        
        
        // include has no TEI class and an empty body. Its three attributes are built partly here
        // and partly in finishPortalLibrary.
        includeTag = factory.createTag();
        includeTag.setTEIClass(null);
        includeTag.setBodyContent("empty");
        includeTag.setDescription(null);
        includeTag.setDynamicAttributesEnabled(false);
        
        
        includeTag.setName("include");
        includeTag.setOwner(portalLib);
        includeTag.setTagClass(factory.loadClass("com.trifork.eas.portlet.portallib.tags.IncludeTag"));
        includeTag.setTagFile(false);
        includeTag.setTagFilePath(null);
        
        // Only runtime-expression, description and fragment are set before this method ends.
        // finishPortalLibrary gives the attribute its name, owner, required flag and type.
        includeContextRootAttr = factory.createTagAttribute();
        includeContextRootAttr.setRTExprValue(true);
        includeContextRootAttr.setDescription(null);
        includeContextRootAttr.setFragment(false);
    }
 
    /**
     * Third stage of the build. It finishes includeContextRootAttr, then builds the rest of the
     * include tag and the whole url tag. It reads includeContextRootAttr, includeTag, portalLib
     * and portalValidator from buildPortlet2AndPortal. Called before that method, the first line
     * would throw a NullPointerException.
     */
    void finishPortalLibrary() throws Exception {
        // The attribute's tag-facing name is portletContextRoot, not the field's shorter name. The
        // url tag below uses the same name for its matching attribute.
        includeContextRootAttr.setName("portletContextRoot");
        includeContextRootAttr.setOwner(includeTag);
        includeContextRootAttr.setRequired(true);
        includeContextRootAttr.setType(factory.loadClass("java.lang.String"));
        // portletContextRoot and portletName are required, and windowId is optional.
        includePortletNameAttr = factory.createTagAttribute();
        includePortletNameAttr.setRTExprValue(true);
        includePortletNameAttr.setDescription(null);
        includePortletNameAttr.setFragment(false);
        includePortletNameAttr.setName("portletName");
        includePortletNameAttr.setOwner(includeTag);
        includePortletNameAttr.setRequired(true);
        includePortletNameAttr.setType(factory.loadClass("java.lang.String"));
        includeWindowIdAttr = factory.createTagAttribute();
        includeWindowIdAttr.setRTExprValue(true);
        includeWindowIdAttr.setDescription(null);
        includeWindowIdAttr.setFragment(false);
        includeWindowIdAttr.setName("windowId");
        includeWindowIdAttr.setOwner(includeTag);
        includeWindowIdAttr.setRequired(false);
        includeWindowIdAttr.setType(factory.loadClass("java.lang.String"));
        // Set only now because the first attribute became complete at the top of this method.
        includeTag.setModelElements(new ModelElement[]{includeContextRootAttr,includePortletNameAttr,includeWindowIdAttr});
        
        // url follows the include pattern: no TEI class, empty body, owned by portalLib.
        urlTag = factory.createTag();
        urlTag.setTEIClass(null);
        urlTag.setBodyContent("empty");
        urlTag.setDescription(null);
        urlTag.setDynamicAttributesEnabled(false);
        
        urlTag.setName("url");
        urlTag.setOwner(portalLib);
        urlTag.setTagClass(factory.loadClass("com.trifork.eas.portlet.portallib.tags.URLTag"));
        urlTag.setTagFile(false);
        urlTag.setTagFilePath(null);
        // The library's element list is set here, after include is complete but before url has any
        // attributes. The array holds the urlTag reference, so url's element array, set at the end
        // of this method, is assigned on that same object.
        portalLib.setModelElements(new ModelElement[]{portalValidator, includeTag, urlTag});
        
        // url takes five attributes. portletContextRoot and portletName are required, as for
        // include, and windowState, portletMode and windowId are optional.
        urlContextRootAttr = factory.createTagAttribute();
        urlContextRootAttr.setRTExprValue(true);
        urlContextRootAttr.setDescription(null);
        urlContextRootAttr.setFragment(false);
        urlContextRootAttr.setName("portletContextRoot");
        urlContextRootAttr.setOwner(urlTag);
        urlContextRootAttr.setRequired(true);
        urlContextRootAttr.setType(factory.loadClass("java.lang.String"));
        urlPortletNameAttr = factory.createTagAttribute();
        urlPortletNameAttr.setRTExprValue(true);
        urlPortletNameAttr.setDescription(null);
        urlPortletNameAttr.setFragment(false);
        urlPortletNameAttr.setName("portletName");
        urlPortletNameAttr.setOwner(urlTag);
        urlPortletNameAttr.setRequired(true);
        urlPortletNameAttr.setType(factory.loadClass("java.lang.String"));
        urlWindowStateAttr = factory.createTagAttribute();
        urlWindowStateAttr.setRTExprValue(true);
        urlWindowStateAttr.setDescription(null);
        urlWindowStateAttr.setFragment(false);
        urlWindowStateAttr.setName("windowState");
        urlWindowStateAttr.setOwner(urlTag);
        urlWindowStateAttr.setRequired(false);
        urlWindowStateAttr.setType(factory.loadClass("java.lang.String"));
        urlPortletModeAttr = factory.createTagAttribute();
        urlPortletModeAttr.setRTExprValue(true);
        urlPortletModeAttr.setDescription(null);
        urlPortletModeAttr.setFragment(false);
        urlPortletModeAttr.setName("portletMode");
        urlPortletModeAttr.setOwner(urlTag);
        urlPortletModeAttr.setRequired(false);
        urlPortletModeAttr.setType(factory.loadClass("java.lang.String"));
        urlWindowIdAttr = factory.createTagAttribute();
        urlWindowIdAttr.setRTExprValue(true);
        urlWindowIdAttr.setDescription(null);
        urlWindowIdAttr.setFragment(false);
        urlWindowIdAttr.setName("windowId");
        urlWindowIdAttr.setOwner(urlTag);
        urlWindowIdAttr.setRequired(false);
        urlWindowIdAttr.setType(factory.loadClass("java.lang.String"));
        // Last step of the build. After this line every tag in all three libraries has its element
        // array set.
        urlTag.setModelElements(new ModelElement[]{urlContextRootAttr,urlPortletNameAttr,urlWindowStateAttr,urlPortletModeAttr,urlWindowIdAttr});
    }


    /**
     * Runs the three stages in the only order that works, since each later stage finishes objects
     * the earlier one left incomplete. It then returns the web application, whose type is assigned
     * here as the Namespace. A second call rebuilds everything with new objects and overwrites
     * every field.
     */
    public Namespace load() throws Exception {
        buildApplicationAndPortlet();
        buildPortlet2AndPortal();
        finishPortalLibrary();
        return webApp;
    }

}
