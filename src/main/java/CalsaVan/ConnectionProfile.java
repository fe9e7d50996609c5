/*
 * Holds one fixed-width connection profile record: parse reads it from a byte array at an offset,
 * and write emits it field by field through a RecordWriter. Both the constructor and parse start
 * from the defaults set by reset. Profile levels 1, 2, 4 and 5 correspond to codes 0 to 3, and the
 * send/receive letters B, S and R correspond to codes 0 to 2. The reserved flag byte is read, and
 * written with its own value, only at level 5 and above.
 */
package CalsaVan;

/**
 * Fixed-width connection profile record.
 */
class ConnectionProfile {

    // Profile type: 1, 2, 4 or 5
    private int profileLevel;

    // Remote SSID code
    private String remoteSsid;// 25 bytes

    // Remote Password
    private String remotePassword;// 8 bytes

    // Data Exchange Buffer Size
    private int bufferSize;// 5 bytes

    // Send/receive capabilities:
    // "B" = both directions
    // "S" = send only
    // "R" = receive only
    private String sendReceiveMode;// 1 byte

    // "Y" or "N"
    private String confirmFlag;// 1 byte

    // "Y" or "N"
    private String ackFlag;// 1 byte

    // "Y" or "N"
    private String cancelFlag;// 1 byte

    // Credit
    private int creditLimit;// 3 bytes

    // Only read and written for profile type 5 and above
    private String reservedFlag;// 1 byte

    // User Data
    private String userData;// 8 bytes

    // Trailing bytes of the record
    private byte[] rawData;

    public ConnectionProfile() {
        reset();
    }

    /**
     * Every field is overwritten so that parse does not carry values over from an earlier record,
     * such as a reserved flag left by a level 5 record when the next record is below level 5.
     */
    public void reset() {
        remoteSsid = "";
        remotePassword = "";
        userData = "";
        ackFlag = "Y";
        confirmFlag = "N";
        cancelFlag = "N";
        sendReceiveMode = "B";
        reservedFlag = "N";
        profileLevel = 1;
        bufferSize = 2048;
        creditLimit = 99;
        rawData = Constants.DEFAULT_TRAILER;
    }

    public String getRemoteSsid() {
        return remoteSsid;
    }

    public String getRemotePassword() {
        return remotePassword;
    }
    
    public String getAckFlag() {
        return ackFlag;
    }
    
    /**
     * The comparison ignores case, so "s" gives 1; any letter other than B, S or R falls back to
     * 0, the same code as "B".
     */
    public int getSendReceiveModeCode() {
        if(sendReceiveMode.equalsIgnoreCase("B"))
            return 0;
        else if(sendReceiveMode.equalsIgnoreCase("S"))
            return 1;
        else if(sendReceiveMode.equalsIgnoreCase("R"))
            return 2;
        else
            return 0;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getCreditLimit() {
        return creditLimit;
    }

    /**
     * The default label shares case 5, so any level other than 1, 2 or 4 reports code 3.
     */
    public int getProfileCode() {
        switch (profileLevel) {
        default:
        case 5:
            return 3;
        case 4:
            return 2;
        case 2:
            return 1;
        case 1:
            return 0;
        }
    }

    public boolean isReservedFlagSet() {
        return isYes(reservedFlag);
    }

    public void setRemoteSsid(String newSsid) {
        remoteSsid = newSsid;
    }

    public void setRemotePassword(String newPwd) {
        remotePassword = newPwd;
    }

    public void setAckFlag(String newFlag) {
        ackFlag = newFlag;
    }

    public void setSendReceiveMode(int newMode) {
        if(newMode == 0)
            sendReceiveMode = "B";
        else if(newMode == 2)
            sendReceiveMode = "R";
        else if(newMode == 1)
            sendReceiveMode = "S";
        else
            sendReceiveMode = "B";
    }

    public void setBufferSize(int newSize) {
        bufferSize = newSize;
    }

    public void setCreditLimit(int newLimit) {
        creditLimit = newLimit;
    }

    /**
     * This is the inverse of getProfileCode; any code other than 0, 1 or 2 selects level 5, so 9
     * becomes 5.
     */
    public void setProfileLevel(int newCode) {
        switch (newCode) {
        default:
        case 3:
            profileLevel = 5;
            break;
        case 2:
            profileLevel = 4;
            break;
        case 1:
            profileLevel = 2;
            break;
        case 0:
            profileLevel = 1;
            break;
        }
    }

    public void setReservedFlag(boolean newFlag) {
        reservedFlag = toFlag(newFlag);
    }

    private boolean isYes(String flag) {
        return flag.equalsIgnoreCase("Y");
    }

    private String toFlag(boolean flagValue) {
        return flagValue ? "Y" : "N";
    }

    /**
     * Extended support needs both a level of 5 or higher and a reserved flag of "Y" in any case.
     */
    public boolean supportsExtended() {
        return profileLevel >= 5 && isYes(reservedFlag);
    }

    /**
     * Layout relative to offset: byte 0 is skipped, the level is at 1, the SSID at 2-26, the
     * password at 27-34, the buffer size at 35-39, the mode at 40, three flags at 41-43, the
     * credit at 44-46 and the reserved flag at 47. User data sits at 52-59, and the raw data is
     * taken from 60.
     */
    public void parse(byte[] data, int offset) {
        reset();
        // If the level, buffer size or credit field is not a plain decimal number, parseInt throws
        // NumberFormatException and the object keeps only the values set up to that point.
        profileLevel = Integer.parseInt(ByteUtils.readString(data, offset + 1, 1));
        remoteSsid = ByteUtils.readString(data, offset + 2, 25).trim();
        remotePassword = ByteUtils.readString(data, offset + 27, 8).trim();
        bufferSize = Integer.parseInt(ByteUtils.readString(data, offset + 35, 5));
        sendReceiveMode = ByteUtils.readString(data, offset + 40, 1).trim();
        confirmFlag = ByteUtils.readString(data, offset + 41, 1).trim();
        ackFlag = ByteUtils.readString(data, offset + 42, 1).trim();
        cancelFlag = ByteUtils.readString(data, offset + 43, 1).trim();
        creditLimit = Integer.parseInt(ByteUtils.readString(data, offset + 44, 3));
        // Below level 5 the reserved flag keeps its reset value of "N".
        if (profileLevel >= 5) {
            reservedFlag = ByteUtils.readString(data, offset + 47, 1).trim();
        }
        userData = ByteUtils.readString(data, offset + 52, 8).trim();
        rawData = ByteUtils.slice(data, offset + 60, 1);
    }

    public void write(RecordWriter writer) {
        // The leading "X" occupies the byte that parse skips, and the level follows as a single
        // digit, which keeps every later field at the offsets parse expects.
        writer.writeText("X");
        writer.writeText("" + profileLevel);
        writer.writeField(remoteSsid, 25, "Remote SSID code");
        writer.writeField(remotePassword, 8, "Remote Password");
        writer.writeNumber(bufferSize, 5, "Data Exchange Buffer Size");
        writer.writeField(sendReceiveMode, 1, "Send/Receive Capabilities");
        writer.writeText(confirmFlag);
        writer.writeText(ackFlag);
        writer.writeText(cancelFlag);
        writer.writeNumber(creditLimit, 3, "Credit");
        // Both branches fill the five bytes between the credit field and the user data: five
        // blanks below level 5, otherwise the extended flag followed by four blanks.
        if (profileLevel < 5) {
            writer.writeField("", 5, "Reserved");
        } else {
            writer.writeText((supportsExtended() ? "Y" : "N"));
            writer.writeField("", 4, "Reserved");
        }
        writer.writeField(userData, 8, "User Data");
        writer.writeBytes(rawData);
    }
    
    /**
     * Receiving is allowed for "B" or "R" in any case; an empty mode, left after trimming a blank
     * byte, cannot receive.
     */
    public boolean canReceive() {
        return sendReceiveMode.equalsIgnoreCase("B") || sendReceiveMode.equalsIgnoreCase("R");
    }

}
