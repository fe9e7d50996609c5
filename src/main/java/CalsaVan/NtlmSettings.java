/*
 * Holds settings for an NTLM authentication exchange: text buffers for name, domain, password,
 * token, host and service, plus flags forwarded to an NtlmProvider. handleProperty maps a few
 * named string properties onto these fields and the provider and hands any other name to the
 * superclass. The provider must exist before setBusy runs, so the constructor creates it first.
 */
package CalsaVan;

public class NtlmSettings
        extends Constants {
    private PathBuilder nameBuffer = new PathBuilder();
    private PathBuilder domainBuffer = new PathBuilder();
    private PathBuilder passwordBuffer = new PathBuilder();
    private PathBuilder tokenBuffer = new PathBuilder();
    private PathBuilder hostBuffer = new PathBuilder();
    private PathBuilder serviceBuffer = new PathBuilder();
    private boolean encodeToken;
    private boolean decodeToken;
    private boolean usePlatformApi;
    private NtlmProvider ntlmProvider;
    private int busyState;
    private AuthCallback callbackHandler;

    public void setName(String content) {
        nameBuffer.setText(content);
    }

    public void setDomain(String content) {
        domainBuffer.setText(content);
    }

    public void setWorkstationMode(int mode) {
        // Mode 1 turns extended mode off; every other value turns it on.
        switch (mode) {
            case 1:
                ntlmProvider.setExtendedMode(false);
                return;
        }
        ntlmProvider.setExtendedMode(true);
    }

    public void setTokenBytes(byte[] content) {
        tokenBuffer.setBytes(content);
        // With decodeToken set, which is the default, the stored bytes are decoded right after
        // being stored.
        if (this.decodeToken) {
            tokenBuffer.decode();
        }
    }

    public void setBusy(boolean value) {
        // A change of value is rejected with error 101 while busyState is non-zero; setting the
        // same value again passes.
        if ((this.busyState != 0) && (this.usePlatformApi != value)) {
            throw new VfsException(101, "Component is busy.");
        }
        this.usePlatformApi = value;
        this.ntlmProvider.setUsePlatformApi(this.usePlatformApi);
    }

    @Override
    protected String handleProperty(PropertyAccessor accessor)
            throws VfsException {
        if (accessor.is("UsePlatformNTLMAPI")) {
            if (accessor.isGet()) {
                // Getters return "True" or "False"; setters fall through to return "".
                return this.usePlatformApi ? "True" : "False";
            }
            setBusy(accessor.getBoolean());
        } else if (accessor.is("Workstation")) {
            if (accessor.isGet()) {
                return this.ntlmProvider.getWorkstation();
            }
            this.ntlmProvider.setWorkstation(accessor.getString());
        } else if (accessor.is("EncodeToken")) {
            if (accessor.isGet()) {
                return this.encodeToken ? "True" : "False";
            }
            this.encodeToken = accessor.getBoolean();
        } else if (accessor.is("DecodeToken")) {
            if (accessor.isGet()) {
                return this.decodeToken ? "True" : "False";
            }
            this.decodeToken = accessor.getBoolean();
        } else if (accessor.is("m_ntlmNoLMResponseNTLMv1")) {
            if (accessor.isGet()) {
                return this.ntlmProvider.isNoLmResponse() ? "True" : "False";
            }
            this.ntlmProvider.setNoLmResponse(accessor.getBoolean());
        } else {
            // Property names not matched above are left to the superclass.
            return super.handleProperty(accessor);
        }
        return "";
    }

    private void resetBuffers() {
        nameBuffer.clear();
        domainBuffer.clear();
        passwordBuffer.clear();
        tokenBuffer.clear();
        hostBuffer.clear();
        serviceBuffer.clear();
        busyState = 0;
    }

    public NtlmSettings(Object callbackHandler, Object config) {
        super(config);
        // Any handler that is not an AuthCallback, null included, leaves callbackHandler null.
        if (callbackHandler instanceof AuthCallback) {
            this.callbackHandler = (AuthCallback) callbackHandler;
        }
        ntlmProvider = new NtlmProvider(false);
        // resetBuffers also zeroes busyState, so the setBusy call below cannot throw.
        resetBuffers();
        encodeToken = true;
        decodeToken = true;
        usePlatformApi = false;
        // Pushes the initial false value into the provider so both start out agreeing.
        setBusy(usePlatformApi);
    }
}
