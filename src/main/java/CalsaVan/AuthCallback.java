package CalsaVan;

/**
 * Handed in by the caller of a component that authenticates.
 */
public interface AuthCallback {
}
