/*
 * Stand-in for the platform core library's REST argument bean: two values, sent as dto1 to dto2.
 */
package ixrano.platform6.core.rest.msg;

public class Muti2Bean<T1, T2> extends Muti1Bean<T1> {

    private T2 dto2;

    public Muti2Bean() {
    }

    public Muti2Bean(T1 dto1, T2 dto2) {
        super(dto1);
        this.dto2 = dto2;
    }

    public T2 getDto2() {
        return dto2;
    }

    public void setDto2(T2 dto2) {
        this.dto2 = dto2;
    }
}
