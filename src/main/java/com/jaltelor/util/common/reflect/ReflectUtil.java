/*
 * Helpers for reflection: reading and writing fields, finding and calling methods up the
 * superclass chain, and logging method signatures. getFileds copies an object's declared fields
 * into a FieldValuePair, whose collections are keyed by field name. Each field or method is made
 * accessible first, so private members work too. Reflection failures are logged and turned into a
 * null or false result instead of being thrown.
 */
package com.jaltelor.util.common.reflect;

import com.jaltelor.util.common.StringUtil;
import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ReflectUtil {

    private static final ILogger log = ILoggerFactory.getILogger(ReflectUtil.class);

    /**
     * 获取类属性值
     */
    public static FieldValuePair getFileds(Object obj) {
        // A null object returns null, the same as a failure, so callers cannot tell the two cases
        // apart.
        if (obj == null)
            return null;

        FieldValuePair fv = new FieldValuePair(obj);
        try {
            // getDeclaredFields covers only fields declared on the runtime class itself, static
            // ones included. Fields inherited from superclasses are not collected.
            Field fields[] = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                fv.addField(field);
            }
        } catch (Exception e) {
            // If any single field fails, the whole snapshot is dropped.
            log.loge(e);
            return null;
        }

        return fv;
    }

    /**
     * 设置对象的字段。
     */
    public static boolean setFieldValue(Field field, Object obj, Object value) {
        try {
            // A failure, such as an IllegalArgumentException for a value of the wrong type, is
            // logged and reported as false.
            field.setAccessible(true); // 如果是private的要设置
            field.set(obj, value);
            return true;
        } catch (Exception e) {
            log.loge(e);
            return false;
        }
    }

    /**
     * Holds the source object and four collections keyed by field name. names is a HashSet, so
     * iteration order, and with it the row order in toString, is not fixed. The getters return the
     * live collections, not copies.
     */
    public static class FieldValuePair {

        private Set<String> names = new HashSet<String>();
        private Map<String, Object> values = new HashMap<String, Object>();
        private Map<String, Type> types = new HashMap<String, Type>();
        private Map<String, Field> fields = new HashMap<String, Field>();

        private Object obj;

        private FieldValuePair(Object o) {
            this.obj = o;
        }

        private void addField(Field field) throws IllegalArgumentException,
                IllegalAccessException {
            field.setAccessible(true); // 使private字段也可读取

            String name = field.getName();
            // The value is read once, when the snapshot is taken. Later changes to obj do not show
            // up here.
            Object value = field.get(obj);
            Type type = field.getGenericType();

            names.add(name);
            values.put(name, value);
            types.put(name, type);

            fields.put(name, field);
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();

            sb.append("=================== fields ===================\n");
            sb.append(String.format("Type: %s\n", obj.getClass().getName()));
            sb.append(String.format("obj : %s\n", obj));
            sb.append("------\n");
            // Column widths start at 10 and grow to the longest name, value text and type text,
            // then go to StringUtil.formatLeftS. For example, a field named serialVersionUID, 16
            // characters, widens the name column to 16.
            int iLenNameMax = 10;
            int iLenValueMax = 10;
            int iLenTypeMax = 10;

            for (String name : names) {
                Object value = values.get(name);
                Type type = types.get(name);
                int iNameLen = name.length();
                // A null value counts as length 0 here but prints as 'null'. That is 4 characters,
                // within the minimum width of 10.
                int iValueLen = value == null ? 0 : value.toString().length();
                int iTypeLen = type == null ? 0 : type.toString().length();
                if (iLenNameMax < iNameLen) {
                    iLenNameMax = iNameLen;
                }

                if (iLenValueMax < iValueLen) {
                    iLenValueMax = iValueLen;
                }

                if (iLenTypeMax < iTypeLen) {
                    iLenTypeMax = iTypeLen;
                }
            }

            for (String name : names) {
                Object value = values.get(name);
                Type type = types.get(name);
                sb.append(StringUtil.formatLeftS(name, iLenNameMax)).append(" : ");
                sb.append(StringUtil.formatLeftS((value == null ? "null" : value.toString()),
                        iLenValueMax));
                sb.append("     -> ").append(
                        StringUtil.formatLeftS((type == null ? "null" : type.toString()),
                                iLenTypeMax)).append("\n");
            }

            sb.append("==============================================\n");
            return sb.toString();
        }

        public Set<String> getNames() {
            return names;
        }

        public Map<String, Object> getValues() {
            return values;
        }

        public Map<String, Type> getTypes() {
            return types;
        }

        public Map<String, Field> getFields() {
            return fields;
        }
    }

    /**
     * 获取一些类的内部类信息。
     * 
     * @param cls 要查询的类
     * @return 获取的内部类数组
     */
    public static Class<?>[] getInnerClasses(Class<?> cls) {
        return cls.getDeclaredClasses();
    }

    /**
     * 获取对应的方法，使用递归获取。
     * 
     * @param cls 要查询的类
     * @param name 方法名称
     * @param parameters 参数类型
     * @return Method 或 null
     */
    public static Method getDeclaredMethod(Class<?> cls, String name, Class<?>... parameters) {
        try {
            // getDeclaredMethod finds methods of any visibility but only on this class. On
            // NoSuchMethodException the search moves to the superclass. A warning is logged only
            // when Object itself lacks the method.
            return cls.getDeclaredMethod(name, parameters);
        } catch (java.lang.NoSuchMethodException e) {
            if (Object.class.equals(cls)) {
                log.logw(e);
            }
        }

        // The recursion stops at Object, or where the superclass is null, as it is for interfaces
        // and primitive types; the result is then null.
        return Object.class.equals(cls) || cls.getSuperclass() == null ? null
                : getDeclaredMethod(cls.getSuperclass(), name, parameters);
    }

    public static Object invoke(Method method, Object obj, Object... parameters) {
        try {
            // A null return is ambiguous: void methods, methods returning null and failures all
            // produce null.
            method.setAccessible(true); // 如private需要设置
            return method.invoke(obj, parameters);
        } catch (Exception e) {
            log.loge(e);
            return null;
        }
    }

    public static void printMethods(Class<?> cls, boolean bParent) {
        log.logi("@ " + cls.getName());
        printMethods(cls.getDeclaredMethods());
        // With bParent set, each superclass up to and including Object is logged in turn, each
        // under its own '@ name' header line.
        if (bParent && !Object.class.equals(cls) && cls.getSuperclass() != null) {
            printMethods(cls.getSuperclass(), bParent);
        }
    }

    public static void printMethods(Method... methods) {
        if (methods == null) {
            log.logi("printMethods(Method...) methods null");
            return;
        }

        for (Method m : methods) {
            printMethod(m);
        }
    }

    public static void printMethod(Method m) {
        if (m == null) {
            log.logi("printMethods(Method) method null");
            return;
        }

        StringBuffer sb = new StringBuffer();

        String sModifiers = Modifier.toString(m.getModifiers());
        // Modifier.toString returns an empty string for a package-private instance method, so the
        // leading space is added only when there are modifiers.
        if (sModifiers.length() > 0) {
            sb.append(sModifiers).append(" ");
        }

        sb.append(m.getReturnType().getName()).append(" ");
        sb.append(m.getName()).append("(");
        Class<?> p[] = m.getParameterTypes();
        int len = p.length;
        // maxIndex keeps the separator off the last entry. Parameters int and java.lang.String
        // give 'int, java.lang.String', and with none the result is '()'. Array types print in
        // getName form, such as '[I'.
        for (int i = 0, maxIndex = len - 1; i < len; i++) {
            sb.append(p[i].getName());
            if (i < maxIndex) {
                sb.append(", ");
            }
        }

        sb.append(")");
        log.logi(sb.toString());
    }
}
