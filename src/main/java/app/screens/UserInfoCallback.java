/*
 * Callback for a user information request: on a successful reply it stores the user's country id
 * through AppSettings. The result is cast without checking the request code, and any exception,
 * such as a reply of another type or missing user info, is caught and printed. Errors are ignored.
 */
package app.screens;

import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.response.model.FetchUserInformationResponse;
import com.mitebex.quickteller.webservice.response.model.UserInfo;

class UserInfoCallback implements ApiResponse {

    final MallWebViewFragment fragment;

    UserInfoCallback(MallWebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onError(String message, int requestCode)
    {
    }

    public void onSuccess(Object result, int requestCode)
    {
        try
        {
            FetchUserInformationResponse response = (FetchUserInformationResponse)result;
            if (response.isSuccess())
            {
                UserInfo userInfo = response.getUserInfo();
                AppSettings.saveUserCountryId(this.fragment.activity, userInfo.getCountryId(), true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
