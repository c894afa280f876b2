/*
 * Collects the fields of a struct class marked with StructField, walking the hierarchy from the
 * topmost superclass below Object down to the class itself, and checks them before use. Within
 * each class the fields are sorted by their Order annotation; superclass fields always precede
 * subclass fields, so orders rank fields only inside one declaring class. Each collected field is
 * then checked for a usable annotation (known type, length of at least 1) and for a Java type wide
 * enough for the declared DataType, and the first problem found throws an exception.
 */
package seldador.reflection.struct;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import seldador.reflection.struct.exception.InvalidPropertyTypeException;
import seldador.reflection.struct.exception.PropertyOrderInvalid;
import seldador.reflection.struct.exception.PropertyOrderNotSetException;

public class FieldExtractor
{
    /**
     * Boxed types that isPrimitive treats like Java primitives.
     */
    private static final Class<?>[] PRIMITIVE_WRAPPER_CLASS =
    {
        Byte.class,
        Short.class,
        Integer.class,
        Long.class,
        Boolean.class,
        Float.class,
        Double.class
    };
    
    /**
     * Java types grouped by bit width for the size check in validateTypeMatch.
     */
    private static final Class<?>[] CLASS_64BIT = 
    {
        Long.class, Long.TYPE, Double.class, Double.TYPE
    };
    
    private static final Class<?>[] CLASS_32BIT = 
    {
        Integer.class, Integer.TYPE, Float.class, Float.TYPE
    };
    
    private static final Class<?>[] CLASS_16BIT = 
    {
        Short.class, Short.TYPE, Character.TYPE
    };
    
    private static final Class<?>[] CLASS_8BIT =
    {
        Byte.class, Byte.TYPE
    };
    
    /**
     * Booleans form their own group because validateTypeMatch lets them use any integer width.
     */
    private static final Class<?>[] CLASS_BOOL =
    {
        Boolean.class, Boolean.TYPE
    };
        
    
    /**
     * Reads all the struct fields from a class object taking hierarchy into
     * consideration. Validates also that all fields do not conflict with each
     * other.
     * @param structClass class object of the struct
     * @param ensureOrder if this set to true all fields must have an order set
     * @return read fields
     */
    public static List<Field> getStructFields(Class<?> structClass,
            boolean ensureOrder)
    {
        // getFields has already thrown on negative or missing orders, so these checks only see a
        // correctly ordered list.
        List<Field> fields = getFields(structClass, ensureOrder);
        
        for(Field field : fields)
        {
            validateAnnotation(field);
            validateTypeMatch(field);
        }
        
        return fields;
    }

    private static List<Class<?>> getClasses(Class<?> structClass)
    {
        // Prepending each superclass puts the topmost class first: for C extends B extends A the
        // result is [A, B, C]. The do-while adds structClass even when it is Object, and
        // getSuperclass returns null for interfaces and primitives, which also ends the loop.
        LinkedList<Class<?>> classes = new LinkedList<>();
        
        Class<?> currentClass = structClass;
        do
        {
            classes.addFirst(currentClass);
            currentClass = currentClass.getSuperclass();
        }
        while(null != currentClass && !Object.class.equals(currentClass));
        
        return classes;
    }

    private static List<Field> getFieldsForClass(Class<?> structClass)
    {
        // getDeclaredFields includes private fields but not inherited ones, which is why getFields
        // visits every class in the hierarchy.
        final Field[] allFields = structClass.getDeclaredFields();
        final List<Field> fields = new ArrayList<>(allFields.length);
        
        for(Field field : allFields)
        {
            int mods = field.getModifiers();
            boolean hasAnnotation = field.isAnnotationPresent(StructField.class);
            boolean isStatic = Modifier.isStatic(mods);
            
            if(hasAnnotation && !isStatic)
            {
                //Is valid Struct property.
                fields.add(field);
            }
        }
        
        // Collections.sort is stable, so fields without Order keep the order getDeclaredFields
        // gave them and come after all ordered fields.
        Collections.sort(fields, COMPARATOR);
        
        return fields;
    }

    private static List<Field> getFields(Class<?> structClass,
            boolean ensureOrder)
    {
        List<Field> fields = new LinkedList<>();
        
        List<Class<?>> classes = getClasses(structClass);
        
        for(Class<?> clazz : classes)
        {
            List<Field> classFields = getFieldsForClass(clazz);
            fields.addAll(classFields);
        }
        
        // Orders are checked only after sorting, and ensureOrder demands Order on every collected
        // field, inherited ones included.
        for(Field field : fields)
        {
            Order order = field.getAnnotation(Order.class);
            
            if(null != order && order.value() < 0)
            {
                throw new PropertyOrderInvalid(field.getDeclaringClass()
                        .getName()
                        + " : "
                        + field.getName()
                        + " : has a negative order.");
            }
            
            if(ensureOrder && null == order)
            {
                throw new PropertyOrderNotSetException(field.getName());
            }
        }
        
        return fields;
    }
    
    /**
     * Validates that all the properties of the annotation are valid.
     * @param field 
     */
    private static void validateAnnotation(Field field)
    {
        StructField property = field.getAnnotation(StructField.class);
        if(null == property.value())
        {
            throw new InvalidPropertyTypeException("Field "
                    + field.getName() + " data type not set.");
        }
        if(DataType.UNK.equals(property.value()))
        {
            throw new InvalidPropertyTypeException("Field "
                    + field.getName() + " data type is unknown.");
        }
        if(1 > property.length())
        {
            throw new InvalidPropertyTypeException("Field "
                    + field.getName() + " data length is less than 1.");
        }
    }
    
    /**
     * Validates that the annotation size matches the field type.
     * @param field
     */
    private static void validateTypeMatch(Field field)
    {
        StructField property = field.getAnnotation(StructField.class);
        Class<?> fieldType = field.getType();
        
        Class<?> typeToTest;
        
        if(fieldType.isArray())
        {
            // For an array the element type must fit the DataType, so an int[] field tagged BIT_32
            // is checked as int.
            typeToTest = fieldType.getComponentType();
        }
        else
        {
            typeToTest = fieldType;
        }
        
        validateTypeMatch(field, typeToTest, property.value());
        
        // Length 1 allows either a single field or an array; only lengths above 1 require an
        // array.
        if(1 < property.length())
        {
            validateTypeIsArray(field, property);
        }
    }
    
    private static void validateTypeIsArray(Field field, StructField property)
    {
        if(!field.getType().isArray())
        {
            throw new InvalidPropertyTypeException("Field "
                    + field.getName() + " is not declared as array.");
        }
    }
    
    private static void validateTypeMatch(Field field,
            Class<?> fieldType, DataType type)
    {
        // Reached only for arrays of arrays, whose component type is itself an array.
        if(fieldType.isArray())
        {
            throw new InvalidPropertyTypeException("Field "
                    + field.getName() + ". Multidimensional arrays are not "
                    + "supported.");
        }
        // A type that is neither primitive nor a listed wrapper, such as a String field, is
        // accepted only as a nested STRUCT.
        if(!isPrimitive(fieldType))
        {
            if(DataType.STRUCT.equals(type))
            {
                //Non primitive types are handled as nested structs.
                return;
            }
            throw new InvalidPropertyTypeException("Type of field "
                    + field.getName() + " is not primitive. Unable to read/write "
                    + "primitive value.");
        }
        else if(DataType.STRUCT.equals(type))
        {
            throw new InvalidPropertyTypeException("Type of field "
                    + field.getName() + " is primitive. Unable to read/write "
                    + "a struct.");
        }
        boolean isBool = isOfType(fieldType, CLASS_BOOL);
        if(isBool)
        {
            //this works always.
            return;
        }
        boolean doesFit = false;
        //Fall-through below is intentional.
        switch(type)
        {
            case UBIT_8:
            case BIT_8:
                doesFit |= isOfType(fieldType, CLASS_8BIT);
                
            case UBIT_16:
            case BIT_16:                
                doesFit |= isOfType(fieldType, CLASS_16BIT);
                
            case UBIT_24:
            case BIT_24:
            case UBIT_32:
            case BIT_32:                
                doesFit |= isOfType(fieldType, CLASS_32BIT);
            
            case UBIT_64:
            case BIT_64:
                //Do break, only see if 64bit primitive.
                break;
            default:
                // UNK is rejected earlier by validateAnnotation and STRUCT has already returned or
                // thrown, so this branch only guards tags added later.
                throw new InvalidPropertyTypeException("Unsupported size "
                    + type + ". Unable to verify size.");
        }
        doesFit |= isOfType(fieldType, CLASS_64BIT);
        
        if(!doesFit)
        {
            throw new InvalidPropertyTypeException("The field "
                    + field.getName() + " with type " +
                    fieldType.getSimpleName() + " is too small to fit a "
                    + "value of the type " + type);
        }
    }
    private static boolean isOfType(Class<?> actualClass, 
            Class<?>[] acceptedClasses)
    {
        for(Class<?> isOfType : acceptedClasses)
        {
            if(isOfType.equals(actualClass))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean isPrimitiveWrapper(Class<?> clazz)
    {
        return isOfType(clazz, PRIMITIVE_WRAPPER_CLASS);
    }

    private static boolean isPrimitive(Class<?> clazz)
    {
        if(clazz.isPrimitive())
        {
            return true;
        }
        else
        {
            return isPrimitiveWrapper(clazz);
        }
    }
    
    private static final Comparator<Field> COMPARATOR = (o1, o2) ->
    {
        Order or1 = o1.getAnnotation(Order.class);
        Order or2 = o2.getAnnotation(Order.class);

        if(null != or1 && null != or2)
        {
            // Orders compare by subtraction: orders 3 and 1 give 2, a positive result, so the
            // field with order 1 sorts first. Two fields in one class with the same order throw
            // PropertyOrderInvalid when the sort compares them.
            final int val = or1.value() - or2.value();
            if(0 == val)
            {
                throw new PropertyOrderInvalid(o1.getName() + " has same order as " + o2.getName());
            }
            return val;
        }
        else if(null != or1 && null == or2)
        {
            //Fields with an order come before fields without one.
            return -1;
        }
        else if(null == or1 && null != or2)
        {
            // A field without Order sorts after one that has it.
            return 1;
        }
        else
        {
            return 0;
        }
    };
}
