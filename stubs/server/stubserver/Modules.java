// Stand-in for the app's web service, written for local runs and tests: its modules, one method each,
// every reply computed from the state seeded from the data file.
package stubserver;

import java.util.Collections;
import java.util.List;
import stubserver.StubServer.Call;
import stubserver.StubState.Row;

/**
 * Element names are those of the app's response models (webservice/response/**). A later module is
 * one more method here plus one line in the constructor naming it and its parameters.
 */
final class Modules {

    private final StubState state;

    Modules(StubServer server, StubState state) {
        this.state = state;
        server.module("GenerateToken", this::generateToken, "status", "UserId");
        server.module("getSyncdata", this::getSyncdata, "type", "logosize", "updatedd", "country");
        server.module("fetchUserInformation", this::fetchUserInformation, "userid");
        server.module("updateDeviceToken", this::updateDeviceToken, "UserId", "tDeviceToken", "eDeviceId");
        server.module("CheckLogin", this::checkLogin, "Username", "Password", "tDeviceToken", "eDeviceId", "eFromBayApp");
    }

    /** A user that is known and whose session has not expired, else null. */
    private Row activeUser(String id) {
        Row user = state.user(id);
        return user == null || user.isYes("expired") ? null : user;
    }

    /** The section's rows, or none when the client is up to date. */
    private List<Row> changed(boolean upToDate, String section) {
        return upToDate ? Collections.<Row>emptyList() : state.rows(section);
    }

    /**
     * WSToken. The app version settings come from the data file's token section. A UserId that is
     * unknown or expired gets -600 (the app keeps the token and clears its session); a non-empty
     * closed_message refuses every token with that message.
     */
    void generateToken(Call call, Xml out) {
        Row app = state.section("token");
        String closed = app.get("closed_message", "");
        if (!closed.isEmpty()) {
            out.el("success", 0).el("message", closed);
            return;
        }
        String userId = call.param("UserId");
        boolean sessionGone = !userId.isEmpty() && activeUser(userId) == null;
        out.el("success", sessionGone ? -600 : 1)
                .el("message", sessionGone ? "Your session has expired. Please log in again." : "Token generated")
                .el("ws_token", state.issueToken(sessionGone ? "" : userId))
                .fields(app, "api_app_version_android", "api_app_force_update_android", "api_app_update_msg_android");
    }

    /**
     * GetSyncDataResponse. A client whose updatedd equals the settings' serverupdatedt has every row
     * already and gets empty lists; any other client gets every row (mode ADD unless the row says
     * otherwise). The settings are always sent.
     */
    void getSyncdata(Call call, Xml out) {
        Row settings = state.section("settings");
        boolean upToDate = call.param("updatedd").equals(settings.get("serverupdatedt"));
        out.el("success", 1).el("message", upToDate ? "No changes" : "Sync data").open("SyncRecords");

        out.open("MasterCategory");
        for (Row category : changed(upToDate, "categories")) {
            out.open("CategoryRecords").fields(category, "cid", "pid", "cname", "cimage", "ordernumber")
                    .el("mode", category.get("mode", "ADD")).close();
        }
        out.close();

        out.open("MasterSiteList");
        for (Row site : changed(upToDate, "sites")) {
            out.open("SiteList")
                    .fields(site, "siteid", "sitename", "isinjected", "sitedetailid", "cid", "country", "countryids",
                            "isinjected_android", "cart_regex", "checkout_regex", "featured", "featuredStoreCountryIds",
                            "site_bg_color", "description_color", "btnUrlRegex", "show_dialog_on_cart_page",
                            "header_required", "check_onload_resource", "logo", "logo2", "tabBTNInjectFunction",
                            "androidBTNInjectFunction")
                    .el("mode", site.get("mode", "ADD"))
                    .list("domains", "domain", site.texts("domain"))
                    .list("carturls", "carturl", site.texts("carturl"))
                    .list("checkouturls", "checkouturl", site.texts("checkouturl"));
            out.open("descriptions");
            for (Row description : site.rows("description")) {
                out.open("description").el("message", description.text).fields(description, "countryId").close();
            }
            out.close().close();
        }
        out.close();

        out.open("homeModules");
        for (Row module : changed(upToDate, "homeModules")) {
            out.open("homeModule").fields(module, "moduleId", "type", "siteDetailId", "position", "logoImage", "bannerImage")
                    .el("mode", module.get("mode", "ADD")).close();
        }
        out.close();

        out.open("MasterSettings").open("Setting")
                .fields(settings, "serverupdatedt", "hide_mfw_direct", "mfw_direct_detail_id", "sephora_site_detail_id",
                        "juicy_site_detail_id", "ebay_site_detail_id", "qt_signup_url", "qt_forgot_password_url")
                .close().close();
    }

    /** FetchUserInformationResponse: 1 with the profile, 2 (session expired) for an unknown or expired user. */
    void fetchUserInformation(Call call, Xml out) {
        Row user = activeUser(call.param("userid"));
        if (user == null) {
            out.el("success", 2).el("message", "Your session has expired. Please log in again.");
            return;
        }
        out.el("success", 1).el("message", "User information").open("userInfo")
                .el("success", 1).el("cusomerid", user.get("id"))
                .fields(user, "pushnotification", "firstname", "lastname", "balance", "countryid", "donationstatus",
                        "username", "password", "email", "secret_word")
                .close();
    }

    /** UpdateDeviceTokenResponse: stores the token on the user (attribute devicetoken). */
    void updateDeviceToken(Call call, Xml out) {
        Row user = state.user(call.param("UserId"));
        if (user == null) {
            out.el("success", 0).el("message", "Unknown user");
            return;
        }
        user.set("devicetoken", call.param("tDeviceToken"));
        user.set("deviceid", call.param("eDeviceId"));
        out.el("success", 1).el("message", "Device token updated");
    }

    /** LoginResponse (under <data>): username or email plus password; a login renews an expired session. */
    void checkLogin(Call call, Xml out) {
        Row user = state.userByLogin(call.param("Username"));
        out.open("data");
        if (user == null || !user.get("password", "").equals(call.param("Password"))) {
            out.el("success", 0).el("message", "Invalid username or password");
            return;
        }
        user.set("expired", "no");
        if (!call.param("tDeviceToken").isEmpty()) user.set("devicetoken", call.param("tDeviceToken"));
        out.el("success", 1).el("message", "Login successful").el("username", user.get("username"))
                .el("cusomerid", user.get("id")).el("useremail", user.get("email"))
                .fields(user, "balance", "pushnotification", "countryname", "countryid", "donationstatus");
    }
}
