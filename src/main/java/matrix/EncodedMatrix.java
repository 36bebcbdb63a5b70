// Stand-in for ZXing's BitMatrix, the result of Writer.encode.
package matrix;

public final class EncodedMatrix {
}
