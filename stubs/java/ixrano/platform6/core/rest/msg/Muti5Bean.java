/*
 * Stand-in for the platform core library's REST argument bean: five values, sent as dto1 to dto5.
 */
package ixrano.platform6.core.rest.msg;

public class Muti5Bean<T1, T2, T3, T4, T5> extends Muti4Bean<T1, T2, T3, T4> {

    private T5 dto5;

    public Muti5Bean() {
    }

    public Muti5Bean(T1 dto1, T2 dto2, T3 dto3, T4 dto4, T5 dto5) {
        super(dto1, dto2, dto3, dto4);
        this.dto5 = dto5;
    }

    public T5 getDto5() {
        return dto5;
    }

    public void setDto5(T5 dto5) {
        this.dto5 = dto5;
    }
}
