package interfaces;

/**
 * Callback that receives the two enrolled biometric samples, hex encoded, for one unregistered id.
 */
public interface RegisterEnrollSample {

    public void enrollSample(String unregID, String hex_First_Biometric_Sample, String hex_Second_Biometric_Sample);
}
