// Stand-in for the app's web service, written for local runs and tests: the home and store browsing modules.
package stubserver;

import stubserver.StubServer.Call;
import stubserver.StubState.Row;

final class BrowseModules {

    private final StubState state;

    BrowseModules(StubServer server, StubState state) {
        this.state = state;
        server.module("getStoreCountryList", this::getStoreCountryList);
        server.module("GetSettings", this::getSettings);
    }

    /** StoreCountryResponse: the store countries of the data file's countries section, in order. */
    void getStoreCountryList(Call call, Xml out) {
        out.el("success", 1).el("message", "Store countries").open("CountryList");
        for (Row country : state.rows("countries")) {
            out.open("Country").fields(country, "CountryId", "CountryCode", "CountryName").close();
        }
        out.close();
    }

    /**
     * GetSettingResponse: the cart settings of the data file's cartSettings section under <cartlimit>;
     * a section without maxitemcanpurchase (which the app requires) answers 0 with a message.
     */
    void getSettings(Call call, Xml out) {
        Row settings = state.section("cartSettings");
        if (settings.get("maxitemcanpurchase") == null) {
            out.el("success", 0).el("message", "Settings are not available");
            return;
        }
        out.el("success", 1).el("message", "Settings").open("cartlimit")
                .fields(settings, "maxitemcanpurchase", "showdonation", "msgbuttonsitelist", "msgbuttonsitedetailid",
                        "displayalertboxmsg", "displaylink_button", "displayordersummary", "delivery_time_frame")
                .close();
    }
}
