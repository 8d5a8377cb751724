/*
 * Gson model for the case lookup response. Each field is read from a capitalised JSON key through
 * @SerializedName and exposed only by getters. A key missing from the JSON leaves its field null.
 * The lookup callback uses supervisorId to decide whether to open a socket, and the other fields
 * become URL query parameters.
 */
package com.welratro.ls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSession {
        @SerializedName("TabReferenceNumber")
        @Expose
        private String tabReferenceNumber;
        @SerializedName("UserName")
        @Expose
        private String userName;
        @SerializedName("WEBReferenceNumber")
        @Expose
        private String webReferenceNumber;
        @SerializedName("CaseID")
        @Expose
        private String caseId;
        /**
         * An Integer rather than an int, so a missing key stays null, and encodeParam then writes
         * "null".
         */
        @SerializedName("InvestigatorID")
        @Expose
        private Integer investigatorId;
        /**
         * When this is null, the callback ends the screen instead of connecting a socket.
         */
        @SerializedName("SupervisorID")
        @Expose
        private String supervisorId;

        public String getCaseId() {
            return caseId;
        }

        public Integer getInvestigatorId() {
            return investigatorId;
        }

        public String getSupervisorId() {
            return supervisorId;
        }

        public String getTabReferenceNumber() {
            return tabReferenceNumber;
        }

        public String getUserName() {
            return userName;
        }

        public String getWebReferenceNumber() {
            return webReferenceNumber;
        }
    }
