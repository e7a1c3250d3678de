/*
 * Holds a file's name, size and path; toString shows only the name and size.
 */
package app.device;

public class FileBean {
    public String name;
    public long size;
    public String path;

    @Override
    public String toString() {
        return "FileBean{" +
                "name='" + name + '\'' +
                ", size=" + size +
                '}';
    }
}
