package interfaces;

/**
 * Callback that receives the two enrolled fingerprint samples, with a key saying whether the
 * enrolment was confirmed or cancelled.
 */
public interface RegisterEnrollSample {

    public void enrollSample(String first_sample, String second_sample, String key);
}
