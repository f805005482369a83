/*
 * Stand-in for the platform core library's REST argument bean: one value, sent as dto1.
 */
package ixrano.platform6.core.rest.msg;

public class Muti1Bean<T1> {

    private T1 dto1;

    public Muti1Bean() {
    }

    public Muti1Bean(T1 dto1) {
        this.dto1 = dto1;
    }

    public T1 getDto1() {
        return dto1;
    }

    public void setDto1(T1 dto1) {
        this.dto1 = dto1;
    }
}
