/*
 * Stand-in for the licence server behind volley.APIConstants.HOST, which answers the company code
 * check (/mobile/getCompanyInfo_v2). It always refuses, naming the code it was sent; nothing makes
 * it pass. Runs set APIConstants.HOST to host().
 */
package stubs;

import com.google.gson.JsonObject;

public class LicenceServer extends StubHttpsServer
{
    /**
     * "https://localhost:PORT", the value for APIConstants.HOST.
     */
    public String host()
    {
        return "https://" + address();
    }

    @Override
    protected JsonObject reply(String path, JsonObject body)
    {
        if (!path.equals("/mobile/getCompanyInfo_v2")) {
            return null;
        }
        String msg = "No licence for company code \"" + str(body, "unique_code") + "\"";
        return json("response", json("status", "Failed", "msg", msg));
    }
}
