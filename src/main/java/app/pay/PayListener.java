package app.pay;

/**
 * Marker interface with no methods; setPayListener accepts any implementation.
 */
public interface PayListener {
}
