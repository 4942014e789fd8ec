/*
 * Gson target for the login answer. It holds the token, the active user with contact data, role
 * names and signature path, the user's company, and the list of permission signs. Only signPath
 * can change after parsing, through its setter, so the held user can take a new signature path
 * without a new login answer.
 */
package com.example.howl.ddwuyoucompany.bean;

import java.util.List;

/**
 * The logged-in user as login returns it: the token, the user, the company and the permission
 * signs.
 */
public class UserBean {

    private String token;
    private ActiveUserBean activeUser;
    private ActiveSystemBean activeSystem;
    private List<PermissionButtonsBean> permissionButtons;

    public String getToken() {
        return token;
    }

    public ActiveUserBean getActiveUser() {
        return activeUser;
    }

    public ActiveSystemBean getActiveSystem() {
        return activeSystem;
    }

    public List<PermissionButtonsBean> getPermissionButtons() {
        return permissionButtons;
    }

    public static class ActiveUserBean {
        private String account;
        private String mobile;
        private String name;
        private String email;
        /**
         * A list, so one user can hold several role names.
         */
        private List<String> roleName;
        private String signPath;

        public String getAccount() {
            return account;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public List<String> getRoleName() {
            return roleName;
        }

        public String getSignPath() {
            return signPath;
        }

        /**
         * Lets the held user object take a new signature path after parsing.
         */
        public void setSignPath(String signPath) {
            this.signPath = signPath;
        }
    }

    /**
     * The user's company.
     */
    public static class ActiveSystemBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * One permission entry; its sign string is the only field.
     */
    public static class PermissionButtonsBean {
        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
