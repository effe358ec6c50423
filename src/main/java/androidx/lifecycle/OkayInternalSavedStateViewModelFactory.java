/*
 * Creates view models whose public constructor takes an IRepository implementation first, followed
 * by either (Application, SavedStateHandle) or (SavedStateHandle) alone, and passes every other
 * class to a stock SavedStateViewModelFactory built in the constructor. On the repository path,
 * keyed create finds the matching constructor, builds a SavedStateHandleController from the
 * owner's registry and lifecycle, asks the repository factory for a repository through reflection,
 * then constructs and tags the view model. Unkeyed create and onRequery always go to the stock
 * factory. Being in androidx.lifecycle gives it access to package-private members such as
 * onRequery, setTagIfAbsent and SavedStateHandleController.
 */
package androidx.lifecycle;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

import com.lorvavik.phone.common.android_mvvm.BaseAndroidViewModel;
import com.lorvavik.phone.common.android_mvvm.BaseViewModel;
import com.lorvavik.phone.common.android_mvvm.IRepository;
import com.lorvavik.phone.common.android_mvvm.IViewModel;
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 为BaseViewModel和BaseAndroidViewModel创建实例，其构造函数的第一个参数为{@link IRepository}的实现类；
 * 其他ViewModel交由官方的{@link SavedStateViewModelFactory}创建。
 */
public class OkayInternalSavedStateViewModelFactory extends ViewModelProvider.KeyedFactory {
   /**
    * Reflective handle to the first method declared by IViewModelRepositoryFactory; create invokes
    * it with the model class and casts the result to IRepository.
    */
   private static final Method METHOD_REPOSITORY_FACTORY_CREATE = IViewModelRepositoryFactory.class.getDeclaredMethods()[0];
   /**
    * Parameter types that must follow the repository parameter, compared as an exact ordered list.
    */
   private static final Class<?>[] ANDROID_VIEWMODEL_SIGNATURE = new Class<?>[]{Application.class, SavedStateHandle.class};
   private static final Class<?>[] VIEWMODEL_SIGNATURE = new Class<?>[]{SavedStateHandle.class};

   private final String mOwnerName;
   private final SavedStateRegistry mSavedStateRegistry;
   private final Lifecycle mLifecycle;
   private final IViewModelRepositoryFactory mRepositoryFactory;
   private final Bundle mDefaultArgs;
   private final Application mApplication;

   /**
    * Stock factory, used as the fallback and for the unkeyed create and onRequery calls.
    */
   ViewModelProvider.KeyedFactory mOfficialSavedStateViewModelFactory;

   /**
    * Constructs this factory.
    *
    * @param DefaultRepositoryFactory The factory for Repository objects.
    * @param owner                    {@code SavedStateRegistryOwner} that provides {@link SavedStateRegistry} and {@link Lifecycle}
    */
   public OkayInternalSavedStateViewModelFactory(@NonNull IViewModelRepositoryFactory DefaultRepositoryFactory,
                                                @Nullable Application application,
                                                @NonNull SavedStateRegistryOwner owner) {
      this(DefaultRepositoryFactory, application, owner, null);
   }

   /**
    * Constructs this factory.
    *
    * @param DefaultRepositoryFactory The factory for Repository objects.
    * @param owner                    {@code SavedStateRegistryOwner} that provides {@link SavedStateRegistry} and {@link Lifecycle}
    * @param defaultArgs              values from this {@code Bundle} will be used as defaults
    *                                 by {@link SavedStateHandle} passed in
    *                                 {@link #create(String, Class)}}
    */
   @SuppressLint("LambdaLast")

   public OkayInternalSavedStateViewModelFactory(
           @NonNull IViewModelRepositoryFactory DefaultRepositoryFactory,
           @Nullable Application application,
           @NonNull SavedStateRegistryOwner owner,
           @Nullable Bundle defaultArgs) {
      // Used only to name the owner in the fallback warning.
      mOwnerName = owner.getClass().getCanonicalName();
      mRepositoryFactory = DefaultRepositoryFactory;
      mSavedStateRegistry = owner.getSavedStateRegistry();
      mLifecycle = owner.getLifecycle();
      mDefaultArgs = defaultArgs;
      mApplication = application;
      // Built with the same application, owner and defaults, so fallback view models see the same
      // saved state registry.
      mOfficialSavedStateViewModelFactory = new SavedStateViewModelFactory(application, owner, defaultArgs);
   }

   @NonNull
   @Override
   public <T extends ViewModel> T create(@NonNull String key, @NonNull Class<T> modelClass) {
      // 仅支持AndroidViewModel、BaseViewModel
      boolean isAndroidViewModel = BaseAndroidViewModel.class.isAssignableFrom(modelClass);
      boolean isBaseViewModel = BaseViewModel.class.isAssignableFrom(modelClass);

      Constructor<T> viewModelConstructor = null;
      // The Application-bearing signature is tried only when an Application was supplied.
      if (isAndroidViewModel && mApplication != null) {
         viewModelConstructor = findMatchingConstructorForSupportedRepository(modelClass, ANDROID_VIEWMODEL_SIGNATURE);
      } else if (isBaseViewModel) {
         viewModelConstructor = findMatchingConstructorForSupportedRepository(modelClass, VIEWMODEL_SIGNATURE);
      }

      // 如果匹配的ViewModel构造函数不存在，则使用官方工厂方法创建ViewModel
      if (viewModelConstructor == null) {
         // Logged on every fallback, including classes that are neither base type.
         Log.w("ViewModelFactory", "建议在" + mOwnerName + "中使用的" +
                 modelClass.getCanonicalName() +
                 "，其构造函数的第一个参数类型使用"
                 + IRepository.class
                 + "的实现类");
         return mOfficialSavedStateViewModelFactory.create(key, modelClass);
      }

      if (!IViewModel.class.isAssignableFrom(modelClass)) throw new IllegalStateException("不可能出现的异常！");

      // Must run before the constructor call, since the new view model receives this controller's
      // handle and it is keyed by the same key.
      SavedStateHandleController handleController = SavedStateHandleController.create(mSavedStateRegistry, mLifecycle, key, mDefaultArgs);

      IRepository repository;
      try {
         // A failure inside the repository factory is rethrown with its own cause rather than the
         // reflection wrapper.
         repository = (IRepository) METHOD_REPOSITORY_FACTORY_CREATE.invoke(mRepositoryFactory, modelClass);
      } catch (IllegalAccessException e) {
         throw new RuntimeException("Failed to access " + mRepositoryFactory.getClass(), e);
      } catch (InvocationTargetException e) {
         throw new RuntimeException("An exception happened in method of "
                 + METHOD_REPOSITORY_FACTORY_CREATE, e.getCause());
      }

      T viewModel;
      try {
         if (isAndroidViewModel) {
            // Argument order follows ANDROID_VIEWMODEL_SIGNATURE after the repository: repository,
            // Application, handle.
            viewModel = viewModelConstructor.newInstance(repository, mApplication, handleController.getHandle());
         } else {
            viewModel = viewModelConstructor.newInstance(repository, handleController.getHandle());
         }
         // Storing the controller under the stock tag lets the framework's saved-state handling
         // find it again when this view model is re-queried.
         viewModel.setTagIfAbsent(AbstractSavedStateViewModelFactory.TAG_SAVED_STATE_HANDLE_CONTROLLER, handleController);
         return viewModel;
      } catch (IllegalAccessException e) {
         throw new RuntimeException("Failed to access " + modelClass, e);
      } catch (InstantiationException e) {
         throw new RuntimeException("A " + modelClass + " cannot be instantiated.", e);
      } catch (InvocationTargetException e) {
         throw new RuntimeException("An exception happened in constructor of "
                 + modelClass, e.getCause());
      }
   }

   @NonNull
   @Override
   public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
      return mOfficialSavedStateViewModelFactory.create(modelClass);
   }

   @Override
   void onRequery(@NonNull ViewModel viewModel) {
      // Called when ViewModelProvider returns an existing instance, so tagged controllers are
      // handled exactly as for stock view models.
      mOfficialSavedStateViewModelFactory.onRequery(viewModel);
   }

   /**
    * Scans the public constructors in the order reflection returns them; each must take an
    * IRepository subtype first or an IllegalStateException is thrown. It returns the first whose
    * remaining parameter types equal the signature exactly, so (UserRepo, SavedStateHandle)
    * matches VIEWMODEL_SIGNATURE while a subclass of SavedStateHandle would not; it returns null
    * when none match or there are no public constructors.
    */
   private static <T> Constructor<T> findMatchingConstructorForSupportedRepository(
           Class<T> modelClass,
           Class<?>[] repositoryCtrSignature) {
      //noinspection unchecked
      Constructor<T>[] constructors = (Constructor<T>[]) modelClass.getConstructors();
      for (Constructor<T> constructor : constructors) {
         Class<?>[] params = constructor.getParameterTypes();
         if (!IRepository.class.isAssignableFrom(params[0])) {
            throw new IllegalStateException(modelClass.getCanonicalName()
                    + "第一个构造参数必须是"
                    + IRepository.class.getCanonicalName()
                    + "的实现类型！");
         }
         // With a single repository parameter this yields an empty array, which matches neither
         // signature.
         Class<?>[] restParams = Arrays.copyOfRange(params, 1, params.length);
         if (Arrays.equals(repositoryCtrSignature, restParams)) {
            return constructor;
         }
      }

      return null;
   }
}
