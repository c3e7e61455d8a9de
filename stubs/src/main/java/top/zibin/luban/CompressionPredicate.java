// Stand-in for Luban's filter: false keeps the image as it is.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
