/*
 * Serializable request body for accepting service terms. The constructor fills spServiceId and
 * grant_type from strings decoded out of the class's byte table; serviceName and the terms list
 * are set through setters.
 */
package com.pelvinex.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ServiceTermsRequest implements Serializable {

    private String spServiceId;
    private String serviceName;
    private String vuserGUID;
    private String grant_type;
    private List<ServiceRequest> termsGUIDs;
		private static final byte[] encodedBytes = new byte[]{
81, -68, -5, -100, -12, 16, -2, 9, -17, 5, 16, -7, -2, 7, 15, 2, -7, 8, 14, -8, 9, 2, 8	};
			private static int counterA = 0;
			private static int counterB = 1;
			private static int stateValue = 134;
			
				// Decodes an obfuscated string stored in encodedBytes
				private static String decodeString(byte param1, short param2, short param3) {

				// The result has param2*19 + 1 bytes and starts at 116 - param3*67; each later
				// byte adds the next table byte minus 3, reading from index 23 - param1*19, and
				// new String(data, 0) maps each byte to one char by its unsigned value.
				int limit = 23-param1*19;
				int length = (param2*19)+1;
				byte data[] = new byte[length];
				int key = 116-param3*67;
				for(int counter=0;;counter++) {
				data[counter] = (byte)key;
				if (counter == length-1) break;
				byte read = encodedBytes[limit]; 
				counterB = (87+counterA+12)%128;
				limit+=1;
				key+=(read-3);}
				return new String(data,0);
			}public ServiceTermsRequest() {
        // Both decoded values are interned, so every instance shares the same two String objects.
        spServiceId = decodeString((byte) 0, (short) 0, (short) 1).intern();
        grant_type = decodeString((byte) 1, (short) 1, (short) 0).intern();
    }

    public final void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public final void setTermsGUIDs(ArrayList termsGUIDs) {
        this.termsGUIDs = termsGUIDs;
    }
}
