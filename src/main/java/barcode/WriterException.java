/*
 * Checked exception that Writer.encode declares for contents it cannot encode; it can be built
 * empty, with a message or with a cause.
 */
package barcode;

public final class WriterException extends Exception {

  public WriterException() {
  }

  public WriterException(String message) {
    super(message);
  }

  public WriterException(Throwable cause) {
    super(cause);
  }

}
