package CalsaVan;

import java.util.Comparator;

/**
 * Compares text as a query does.
 */
abstract class StringComparer implements Comparator<String> {
}
