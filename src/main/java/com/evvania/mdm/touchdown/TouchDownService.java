package com.evvania.mdm.touchdown;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AccountSettings;
import unnamed.QueryRequest;
import unnamed.QueryResult;
import unnamed.SettingsRegistry;
import unnamed.TouchDownClientStub;

/**
 * Bound service through which the TouchDown email client reads the provisioned email account
 * (settings section 17).
 */
public class TouchDownService extends Service {

    /**
     * Setting names in the order of AccountSettings' values.
     */
    private static final String[] ACCOUNT_NAMES = {
        "userid", "domain", "email", "password", "server", "cert_content", "cert_password",
        "allow_any_server_cert"
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new TouchDownClientStub(this);
    }

    /**
     * The value of one account setting, or null for a name that is not one of them.
     */
    public static QueryResult findByName(String policyName) {
        Map values = new LinkedHashMap();
        if (!addValue(values, policyName)) {
            return null;
        }
        return new QueryResult(values);
    }

    /**
     * The values of the requested account settings; unknown names are left out.
     */
    public static QueryResult findByRequest(QueryRequest request) {
        Map values = new LinkedHashMap();
        String[] names = request.getNames();
        for (int i = 0; i < names.length; i++) {
            addValue(values, names[i]);
        }
        return new QueryResult(values);
    }

    private static boolean addValue(Map values, String name) {
        AccountSettings account = (AccountSettings) SettingsRegistry.getInstance().getSection(17);
        for (int i = 0; i < ACCOUNT_NAMES.length; i++) {
            if (ACCOUNT_NAMES[i].equals(name)) {
                values.put(name, account.getValue(i));
                return true;
            }
        }
        return false;
    }
}
