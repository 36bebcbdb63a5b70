// Stand-in for ZXing's BarcodeFormat, the format Writer.encode is asked for.
package barcode;

public enum BarcodeFormat {
}
