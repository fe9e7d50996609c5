/*
 * Holds the settings of one NTLM exchange in mutable fields: extended mode is taken from the
 * constructor and can be changed later, while the workstation name, the platform-API flag and the
 * no-LM-response flag keep their defaults until set.
 */
package CalsaVan;

/**
 * The settings the NTLM exchange runs with.
 */
class NtlmProvider {
    private boolean extendedMode;
    private boolean usePlatformApi;
    private String workstation = "";
    private boolean noLmResponse;

    public NtlmProvider(boolean extendedMode) {
        this.extendedMode = extendedMode;
    }

    public void setExtendedMode(boolean value) {
        extendedMode = value;
    }

    public void setUsePlatformApi(boolean value) {
        usePlatformApi = value;
    }

    public String getWorkstation() {
        return workstation;
    }

    public void setWorkstation(String value) {
        workstation = value;
    }

    public boolean isNoLmResponse() {
        return noLmResponse;
    }

    public void setNoLmResponse(boolean value) {
        noLmResponse = value;
    }
}
