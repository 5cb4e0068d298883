/*
 * Names the transport protocol; UDP is its only constant.
 */
package unnamed;

public enum Protocol {
    UDP
}
