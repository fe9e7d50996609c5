package CalsaVan;

/**
 * Holds NTLM authentication settings and passes them to the NtlmProvider; properties are read and
 * written by name in handleProperty.
 */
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
    private NtlmProvider connectionTokens;
    private int busyState;
    private AuthCallback callbackHandler;

    public void setName(String content) {
        nameBuffer.setText(content);
    }

    public void setDomain(String content) {
        domainBuffer.setText(content);
    }

    /**
     * Mode 1 turns extended mode off; every other value turns it on.
     */
    public void setWorkstationMode(int mode) {
        switch (mode) {
            case 1:
                connectionTokens.setExtendedMode(false);
                return;
        }
        connectionTokens.setExtendedMode(true);
    }

    public void setTokenBytes(byte[] content) {
        tokenBuffer.setBytes(content);
        // With DecodeToken set, which is the default, the raw bytes are decoded as soon as they
        // are stored.
        if (this.decodeToken) {
            tokenBuffer.decode();
        }
    }

    public void setBusy(boolean value) {
        // Switching the platform-API setting is refused while busyState is nonzero; setting the
        // same value is always allowed.
        if ((this.busyState != 0) && (this.usePlatformApi != value)) {
            throw new VfsException(101, "Component is busy.");
        }
        this.usePlatformApi = value;
        this.connectionTokens.setUsePlatformApi(this.usePlatformApi);
    }

    @Override
    protected String handleProperty(PropertyAccessor paramPropertyAccessor)
            throws VfsException {
        if (paramPropertyAccessor.is("UsePlatformNTLMAPI")) {
            if (paramPropertyAccessor.isGet()) {
                return this.usePlatformApi ? "True" : "False";
            }
            setBusy(paramPropertyAccessor.getBoolean());
        } else if (paramPropertyAccessor.is("Workstation")) {
            if (paramPropertyAccessor.isGet()) {
                return this.connectionTokens.getWorkstation();
            }
            this.connectionTokens.setWorkstation(paramPropertyAccessor.getString());
        } else if (paramPropertyAccessor.is("EncodeToken")) {
            if (paramPropertyAccessor.isGet()) {
                return this.encodeToken ? "True" : "False";
            }
            this.encodeToken = paramPropertyAccessor.getBoolean();
        } else if (paramPropertyAccessor.is("DecodeToken")) {
            if (paramPropertyAccessor.isGet()) {
                return this.decodeToken ? "True" : "False";
            }
            this.decodeToken = paramPropertyAccessor.getBoolean();
        } else if (paramPropertyAccessor.is("m_ntlmNoLMResponseNTLMv1")) {
            if (paramPropertyAccessor.isGet()) {
                return this.connectionTokens.isNoLmResponse() ? "True" : "False";
            }
            this.connectionTokens.setNoLmResponse(paramPropertyAccessor.getBoolean());
        } else {
            return super.handleProperty(paramPropertyAccessor);
        }
        // Setters return an empty string; only getters return a value.
        return "";
    }

    private void resetBuffers() {
        nameBuffer.clear();
        domainBuffer.clear();
        passwordBuffer.clear();
        tokenBuffer.clear();
        hostBuffer.clear();
        serviceBuffer.clear();
        // busyState is reset here too, so the setBusy call in the constructor cannot throw.
        busyState = 0;
    }

    public NtlmSettings(Object paramCallbackHandler, Object paramConfig) {
        super(paramConfig);
        if (paramCallbackHandler instanceof AuthCallback) {
            callbackHandler = ((AuthCallback) paramCallbackHandler);
        }
        // The provider must exist before setBusy, which passes the flag on to it.
        connectionTokens = new NtlmProvider(false);
        resetBuffers();
        encodeToken = true;
        decodeToken = true;
        usePlatformApi = false;
        setBusy(usePlatformApi);
    }
}
