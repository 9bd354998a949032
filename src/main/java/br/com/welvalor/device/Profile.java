package br.com.welvalor.device;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile {

    private static Profile profile;
    private String key;
    private String app;
    private String sessionID;
    private Map<String, String> variables = new HashMap<>();

    public static Profile getInstance(Context appContext) {

        // Collection runs only on the first call; later calls ignore their appContext and return
        // the profile built from the first one.
        if(profile == null){
            profile = new Profile();
            profile.collect(appContext);
        }

        return profile;
    }

    private Profile() {

    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getSessionID(){
        return this.sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    private String getVariablesJson() {

        JSONObject rootJson = new JSONObject();

        try {
            // org.json drops a key whose value is null, so an unset Key, App or SessionID is left
            // out of the JSON.
            rootJson.put("Key", key);
            rootJson.put("App", app);
            rootJson.put("SessionID", sessionID);

            JSONObject variablesJson = new JSONObject(variables);
            rootJson.put("Variables", variablesJson);

        } catch (JSONException e) {
            // On failure the partly filled object is still returned.
            e.printStackTrace();
        }

        return rootJson.toString();
    }

    private void collect(Context appContext) {

        variables.put("MobilePlatform", "Android");

        // Each source has its own try, so an exception in one keeps the entries from the others.
        // Entries put before the throw stay in the map.
        try {
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(appContext);

            variables.put("MobileImei", telephonyInfo.getImeiSim1());
            variables.put("MobileImei2", telephonyInfo.getImeiSim2());
            variables.put("MobileSimState", telephonyInfo.getSim1State());
            variables.put("MobileSim2State", telephonyInfo.getSim2State());
            variables.put("MobileIsDualSim", Boolean.toString(telephonyInfo.getIsDualSim()));
            variables.put("MobileLineNumber", telephonyInfo.getLineNumber());
            variables.put("MobileSimSerialNumber", telephonyInfo.getSimSerialNumber());
            variables.put("MobileSubscriberID", telephonyInfo.getSubscriberID());
            variables.put("MobileIsRoaming", Boolean.toString(telephonyInfo.getIsRoaming()));
            variables.put("MobileSoftwareVersion", telephonyInfo.getSoftwareVersion());
            variables.put("MobileNetworkOperator", telephonyInfo.getNetworkOperator());

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TelephonyDisplay telephonyDisplay = TelephonyDisplay.getInstance(appContext);

            variables.put("MobileScreenWidth", Integer.toString(telephonyDisplay.getWidth()));
            variables.put("MobileScreenHeight", Integer.toString(telephonyDisplay.getHeight()));

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            NetworkInfo networkInfo = NetworkInfo.getInstance(appContext);

            variables.put("MobileWifiMacAddress", networkInfo.getWifiMacAddress());
            variables.put("MobileEthernetMacAddress", networkInfo.getEthernetMacAddress());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void send() {
        DispatchCollection dispatch = new DispatchCollection();
        // The JSON is built on the caller's thread before the send thread starts, so setters
        // called afterwards do not change this send.
        dispatch.setCollection(getVariablesJson());

        Thread threadSend = new Thread(dispatch);
        threadSend.start();
    }

    public void generateSessionID()
    {
        // This replaces any ID given to setSessionID with a random 36-character UUID string.
        UUID key = UUID.randomUUID();
        sessionID = key.toString();
    }
}
