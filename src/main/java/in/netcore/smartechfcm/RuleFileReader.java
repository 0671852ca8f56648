package in.netcore.smartechfcm;

import android.content.Context;

import in.netcore.smartechfcm.util.StatusMessage;
import in.netcore.smartechfcm.network.HttpHelper;

/**
 * Fetches the in-app rules file.
 */
class RuleFileReader {

    /**
     * Returns the body, or null when the server did not answer 200.
     */
    String readRuleFile(Context context, String url) {
        StatusMessage statusMessage = HttpHelper.get(url);
        return statusMessage.code == 200 ? statusMessage.message : null;
    }
}
