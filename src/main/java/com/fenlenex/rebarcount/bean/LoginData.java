/*
 * Login result held by BaseApplication, which stores it in MMKV as JSON and sends its token with
 * every request.
 */
package com.fenlenex.rebarcount.bean;

/**
 * What the server gives on login; field names follow its JSON.
 */
public class LoginData {

    private String nick_name;
    private String server_phone;
    private String server_email;
    private String token;

    public String getNick_name() {
        return nick_name;
    }

    /**
     * The only setter, so a changed nick name can be written into the stored login.
     */
    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getServer_phone() {
        return server_phone;
    }

    public String getServer_email() {
        return server_email;
    }

    public String getToken() {
        return token;
    }
}
