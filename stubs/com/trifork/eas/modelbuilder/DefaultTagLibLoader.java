// Stand-in for the application server's tag library loader (not available here). Model creates
// it by name and hands it to the web application; nothing here calls it.
package com.trifork.eas.modelbuilder;

import com.trifork.eas.api.metamodel.WebApplication;

public class DefaultTagLibLoader implements WebApplication.TagLibLoader {
}
