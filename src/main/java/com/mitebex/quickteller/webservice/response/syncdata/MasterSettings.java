/*
 * Simple XML mapping of a settings response: strict = false skips unknown elements, and settings
 * stays null without a Setting element.
 */
package com.mitebex.quickteller.webservice.response.syncdata;

import com.mitebex.quickteller.webservice.response.model.Settings;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MasterSettings {

    @Element(name = "Setting", required = false)
    private Settings settings;

    public Settings getSettings() {
        return settings;
    }
}
