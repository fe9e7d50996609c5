/*
 * Tests NtlmSettings: config reads a setting by name, and with "Name=Value" it stores the value
 * and returns an empty string. field() reads a private field declared on the owner's own class by
 * reflection.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

class NtlmSettingsTest {

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    void settingsReadBackWhatWasSet() throws Exception {
        NtlmSettings s = new NtlmSettings(new AuthCallback() { }, null);
        assertEquals("False", s.config("UsePlatformNTLMAPI"));
        assertEquals("True", s.config("EncodeToken"));
        // Names match regardless of case.
        assertEquals("True", s.config("decodetoken"));

        assertEquals("", s.config("UsePlatformNTLMAPI=True"));
        assertEquals("", s.config("Workstation=WS01"));
        assertEquals("", s.config("EncodeToken=False"));
        assertEquals("", s.config("m_ntlmNoLMResponseNTLMv1=true"));
        assertEquals("True", s.config("UsePlatformNTLMAPI"));
        assertEquals("WS01", s.config("Workstation"));
        assertEquals("False", s.config("EncodeToken"));
        assertEquals("True", s.config("m_ntlmNoLMResponseNTLMv1"));

        s.setTokenBytes("VE9LRU4=".getBytes());
        // With DecodeToken on by default, the Base64 input is decoded before it is stored in the
        // token buffer.
        assertArrayEquals("TOKEN".getBytes(), (byte[]) field(field(s, "tokenBuffer"), "data"));
        s.config("DecodeToken=False");
        s.setTokenBytes("VE9LRU4=".getBytes());
        // With DecodeToken off, the bytes are stored as given.
        assertArrayEquals("VE9LRU4=".getBytes(), (byte[]) field(field(s, "tokenBuffer"), "data"));

        Object provider = field(s, "ntlmProvider");
        s.setWorkstationMode(1);
        assertEquals(false, field(provider, "extendedMode"));
        s.setWorkstationMode(2);
        // Mode 2 turns the provider's extendedMode on, and mode 1 turns it off.
        assertEquals(true, field(provider, "extendedMode"));
    }

    @Test
    void unknownNameIsAnErrorFromTheBase() {
        NtlmSettings s = new NtlmSettings(null, null);
        VfsException e = assertThrows(VfsException.class, () -> s.config("NoSuchSetting=1"));
        // An unknown name fails with code 101, even with no callback.
        assertEquals(101, e.getCode());
    }
}
