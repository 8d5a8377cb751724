package com.welratro.ls;

import b.b.c.v.a_2;
import b.b.c.v.c_2;

/**
 * Case session returned by the lookup. Every value is URL-encoded into both the page and socket
 * URLs, and null is sent as "null".
 */
public class UserSession {
        @c_2("TabReferenceNumber")
        @a_2
        private String tabReferenceNumber;
        @c_2("UserName")
        @a_2
        private String userName;
        @c_2("WEBReferenceNumber")
        @a_2
        private String webReferenceNumber;
        @c_2("CaseID")
        @a_2
        private String caseId;
        /**
         * The only Integer field. It is sent as the userId parameter.
         */
        @c_2("InvestigatorID")
        @a_2
        private Integer investigatorId;
        /**
         * A null value ends the screen before any socket is opened.
         */
        @c_2("SupervisorID")
        @a_2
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
