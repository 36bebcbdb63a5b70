package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * Implementations turn text into a BitMatrix for one format. The hints map is raw, so its
 * keys and value types go unchecked here.
 */
public interface Writer {

  /**
   * Encode a barcode.
   *
   * @param contents The contents to encode in the barcode
   * @param format The barcode format to generate
   * @param hints Additional parameters to supply to the encoder
   * @return {@link BitMatrix} representing encoded barcode image
   * @throws WriterException if contents cannot be encoded in the given format
   */
  public BitMatrix encode(String contents, BarcodeFormat format, Map hints)
      throws WriterException;

}
