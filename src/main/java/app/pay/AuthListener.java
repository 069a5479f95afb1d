package app.pay;

/**
 * Marker interface with no methods declared.
 */
public interface AuthListener {
}
